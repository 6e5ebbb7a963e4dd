/*
 * Loads the address typed into the activity's URL box when Enter is pressed, and also holds a
 * string-unpacking helper.
 */
package app.web;

import android.os.Parcel;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import java.util.Locale;

import app.browser2.WebBrowserActivity;

/** OnKeyListener for the URL box: ENTER (key 66 down) → load the typed URL. */
public final class EnterKeyListener implements View.OnKeyListener {
    public final WebBrowserActivity host;

    public EnterKeyListener(WebBrowserActivity host) {
        this.host = host;
        tag();
    }

    public static void noop(String s, String s1) {}

    public static String tag() {
        return "jb_enklh775v5bm93ta9tppw7ez15skioo0";
    }

    /** Base64-decodes {@code s} and returns the unescaped field after the separator, or {@code s} on failure. */
    public static String decode(String s) {
        String text;
        // If the Base64 is bad or the separator is missing, so that index 1 does not exist, the
        // method returns the input unchanged.
        try {
            Parcel.obtain();
            byte[] decode = Base64.decode(s, 0);
            String raw = new String(decode);
            tag();
            noop("\u00fa\u01d8\u0109", "\u00fa\u01d8\u0109");
            String[] parts = raw.split("\u00fa\u01d8\u0109");
            System.currentTimeMillis();
            text = parts[1];
        } catch (Exception e) {
            tag();
            return s;
        }
        System.nanoTime();
        tag();
        System.nanoTime();
        tag();
        noop("'", "'");
        // The unescape steps run in a fixed order: \' becomes a quote, \n becomes a newline and \r
        // is removed. For example, "it\'s" becomes "it's".
        String unquoted = text.replace("\\'", "'");
        Locale.getDefault();
        tag();
        Parcel.obtain();
        tag();
        noop("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        System.currentTimeMillis();
        tag();
        tag();
        noop("", "");
        String result = withNewlines.replace("\\r", "");
        Locale.getDefault();
        tag();
        return result;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every other key, and the key-up half of Enter, is ignored.
        if (keyCode != 66 || event.getAction() != 0) {
            return false;
        }
        WebBrowserActivity host = this.host;
        host.loadUrl(host.urlInput.getText().toString());
        // The method returns false even after loading, so the event still goes on to the view's
        // own key handling.
        return false;
    }
}
