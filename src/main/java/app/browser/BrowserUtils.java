/*
 * Static helpers shared by the browser screens: a lazily created parameter map filled from
 * "key=value" text, two string tables built once at class load, a message helper and a routine
 * that wires the activity's bottom bar. The static initializer passes every table entry through
 * decodeText and then StringCrypto.decrypt, so both helpers run before any caller can read
 * shortLabels or labels. putParam keeps the first value stored for each key. setupMenu only works
 * when given a WebBrowserActivity.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.browser2.StringCrypto;
import app.browser2.WebBrowserActivity;
import app.dispatch.ActionClickListener;
import app.dispatch.DispatchTask;
import app.web.BrowserClickListener;

public abstract class BrowserUtils {
    public static int state;
    /**
     * Raw map from key to cleaned value; it stays null until the first putParam call creates it.
     */
    public static HashMap params;

    // Always returns an empty string; callers ignore the result.
    public static String marker()
    {
        return "";
    }

    // Intentionally does nothing.
    public static void noop(String first, String second) {}

    /**
     * Stores the part after the first "=" with double quotes and "]" removed, so key "id" with
     * text a="x]" splits into a and "x]", loses the quotes to give x] and stores x; with a=b=c
     * only b is stored.
     */
    public static void putParam(String key, String text) {
        if(params == null)
            params = new HashMap<String, String>();
        // The first call for a key wins; later calls are ignored even when the stored value is
        // null.
        if(params.containsKey(key)) {
            marker();
            return;
        }
        if(text != null && text.contains("=")) {
            marker();
            String[] res = text.split("=");
            // Text such as "a=" splits into a single piece, so nothing is stored for that key.
            if(res != null && res.length >= 2){
                String value = res[1];
                marker();
                TimeUnit.values();
                marker();
                value = value.replace("\"", "");
                marker();
                noop("]", "]");
                text = value.replace("]", "");
                params.put(key, text);
            }
        }else{
            if (text != null)
                marker();
            // Text with no "=", and null text, is stored exactly as given.
            params.put(key, text);
        }
        marker();
    }

    /**
     * Five entries; slots 3 and 4 are filled from values decrypted before slots 0 to 2.
     */
    public static final String[] shortLabels;
    /**
     * Eighteen entries, filled in index order.
     */
    public static final String[] labels;

    static {
        marker();
        String[] values = new String[5];
        // Decrypted ahead of the other short labels but placed in slot 3, as fifth is placed in
        // slot 4.
        String fourth = StringCrypto.decrypt(decodeText(""));
        marker();
        Resources.getSystem();
        String fifth = StringCrypto.decrypt(decodeText(""));
        marker();
        ViewConfiguration.getLongPressTimeout();
        values[0] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        values[1] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        values[2] = StringCrypto.decrypt(decodeText(""));
        values[3] = fourth;
        values[4] = fifth;
        shortLabels = values;
        marker();
        noop("", "");
        // The array size must match the highest index written below, 17, plus one.
        String[] all = new String[18];
        all[0] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[1] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[2] = StringCrypto.decrypt(decodeText(""));
        marker();
        Resources.getSystem();
        all[3] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[4] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[5] = StringCrypto.decrypt(decodeText(""));
        marker();
        SystemClock.elapsedRealtime();
        all[6] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[7] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[8] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[9] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[10] = StringCrypto.decrypt(decodeText(""));
        marker();
        Thread.yield();
        all[11] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[12] = StringCrypto.decrypt(decodeText(""));
        marker();
        SystemClock.elapsedRealtime();
        all[13] = StringCrypto.decrypt(decodeText(""));
        marker();
        noop("", "");
        all[14] = StringCrypto.decrypt(decodeText(""));
        marker();
        Executors.defaultThreadFactory();
        all[15] = StringCrypto.decrypt(decodeText(""));
        marker();
        Thread.yield();
        all[16] = StringCrypto.decrypt(decodeText(""));
        marker();
        TimeUnit.values();
        all[17] = StringCrypto.decrypt(decodeText(""));
        labels = all;
        marker();
    }

    // Returns the input unchanged when it cannot be decoded.
    public static String decodeText(String _d) {
        String s;
        // Base64 flag 0 is Base64.DEFAULT, and the decoded bytes are read with the platform
        // charset; only the second element of the split is kept.
        try {
            ViewConfiguration.getLongPressTimeout();
            byte[] valueDecoded = Base64.decode(_d, 0);
            String _s = new String(valueDecoded);
            marker();
            noop("", "");
            s = _s.split("")[1];
        }catch (Exception e) {
            marker();
            return _d;
        }
        ViewConfiguration.getPressedStateDuration();
        marker();
        noop("\\'", "\\'");
        marker();
        noop("'", "'");
        // Turns each escaped quote \' into a plain '.
        s = s.replace("\\'", "'");
        Runtime.getRuntime();
        marker();
        ViewConfiguration.getLongPressTimeout();
        marker();
        Resources.getSystem();
        s = s.replace("", "\n");
        System.currentTimeMillis();
        marker();
        noop("", "");
        marker();
        Executors.defaultThreadFactory();
        s = s.replace("", "");
        VelocityTracker.obtain();
        marker();
        return s;
    }

    /**
     * An Activity receives a DispatchTask through runOnUiThread; any other context shows a long
     * Toast on the calling thread, which therefore needs a Looper.
     */
    public static void showMessage(final Context ctx, final String text) {
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(new DispatchTask(ctx, text, 13));
        } else {
            Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
        }
        marker();
    }

    /**
     * Throws ClassCastException for any context that is not a WebBrowserActivity.
     */
    public static void setupMenu(Context context, final String url) {
        final WebBrowserActivity activity = ((WebBrowserActivity) context);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.bottomLeftButton.setOnClickListener(new ActionClickListener(activity, url, 2));
        // The left listener is set first, so this click runs the ActionClickListener for url once,
        // straight away during setup.
        activity.bottomLeftButton.performClick();
        activity.bottomRightButton.setOnClickListener(new BrowserClickListener(activity, 1));
        activity.bottomMiddleButton.setOnClickListener(new BrowserClickListener(activity, 2));
        marker();
    }
}
