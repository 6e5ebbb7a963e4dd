/*
 * Handles long presses on a SystemWebView. When the activity's storage permission check passes and
 * the pressed element is an image, it may show AppConfig's prompt and a four-item single-choice
 * dialog whose choice goes to a LinkChoiceListener built from this listener and the hit result.
 * decodeString is a standalone helper that turns Base64 text with a three-character separator into
 * a plain string.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import envisionarylife.club.R;

import java.util.concurrent.TimeUnit;

import app.browser2.WebBrowserActivity;
import app.browser2.webview.SystemWebView;
import config.AppConfig;

public final class HitLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    // Intentionally does nothing.
    public static void noop(String first, String second) {}

    // Returns a fixed value; callers ignore the result.
    public static String marker() {
        return "lwxzf9ua7uog3upxq";
    }

    // Returns the input unchanged when it cannot be decoded.
    public static String decodeString(final String value)
    {
        // After decoding, the text after the first separator is kept and its escapes undone, so a
        // decoded A<sep>it\'s\nok becomes it's, a newline and ok; any \r escape is dropped.
        String _v = value;
        String s;
        try {
            Resources.getSystem();
            byte[] valueDecoded = Base64.decode(_v, 0);
            ViewConfiguration.getLongPressTimeout();
            String decoded = new String(valueDecoded);
            marker();
            noop("\u00fc\u01d6\u0107", "\u00fc\u01d6\u0107");
            String[] parts = decoded.split("\u00fc\u01d6\u0107");
            Parcel.obtain();
            s = parts[1];
        } catch (Exception e) {
            marker();
            return _v;
        }
        VelocityTracker.obtain();
        marker();
        noop("\\'", "\\'");
        marker();
        noop("'", "'");
        s = s.replace("\\'", "'");
        VelocityTracker.obtain();
        marker();
        TimeUnit.values();
        marker();
        noop("\n", "\n");
        s = s.replace("\\n", "\n");
        VelocityTracker.obtain();
        marker();
        VelocityTracker.obtain();
        marker();
        noop("", "");
        s = s.replace("\\r", "");
        marker();
        return s;
    }

    /**
     * Keeps the activity and web view so the choice listener can reach them through its public
     * fields.
     */
    public HitLongClickListener(final WebBrowserActivity activity, final SystemWebView webView) {
        this.activity = activity;
        this.webView = webView;
        marker();
    }

    @Override
    public final boolean onLongClick(final View view) {
        // Returning false lets the view's default long-press handling run when storage access is
        // not granted.
        if (!((WebBrowserActivity)activity).checkStoragePermission())
            return false;

        final WebView.HitTestResult result = webView.getHitTestResult();

        // Only image hits are handled.
        if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
        } else {
            // Non-image hits such as links or text are left unconsumed.
            return false;
        }


        if (AppConfig.promptEnabled) {

            AppConfig.showPrompt(activity);

            // Item order fixes the index passed to the listener; index 0 starts checked.
            final String[] items = {
                    activity.getString(R.string.b4),
                    activity.getString(R.string.b8),
                    activity.getString(R.string.b7),
                    activity.getString(R.string.ai)
            };
            final LinkChoiceListener listener = new LinkChoiceListener(this, result);

            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setSingleChoiceItems(items, 0, listener).create();

            // Back or an outside touch dismisses the dialog without a choice.
            dialog.setCancelable(true);

            dialog.setTitle(activity.getString(R.string.b6));

            dialog.show();


        }
        // Image hits are consumed even when prompts are disabled, in which case nothing is shown.
        return true;
    }
}
