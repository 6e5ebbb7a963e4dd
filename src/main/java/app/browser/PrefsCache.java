/*
 * Copies the String entries of the private preferences file named NAME into the static values
 * table each time load runs. Entries of any other type are skipped. Later reads go through values,
 * not through the preferences.
 */
package app.browser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Map;

/** The stored answers, read once at start from the app's preferences. */
public final class PrefsCache {
    public static final String NAME = "answers";
    public static final Hashtable values = new Hashtable();

    public static void load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
