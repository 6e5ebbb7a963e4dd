/*
 * Handles long presses on the com.tencent.smtt.sdk WebView used by TencentWebView, with the same
 * flow as the system view handler. After the activity's storage permission check it reads the hit
 * result, and for image hits, when AppConfig allows prompts, it shows the prompt and a four-item
 * single-choice dialog whose choice goes to an ImageChoiceListener built from this listener and
 * the result. decodeString turns Base64 text with its own three-character separator into a plain
 * string.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import envisionarylife.club.R;

import app.browser2.WebBrowserActivity;
import app.browser2.webview.TencentWebView;
import config.AppConfig;

public final class LinkLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    // Returns a fixed value; callers ignore the result.
    public static String marker() {
        return "y_rhvmboafcu2kyophla4g6bqw";
    }

    // Intentionally does nothing.
    public static void noop(String first, String second) {}

    // Returns the input unchanged when it cannot be decoded.
    public static String decodeString(final String value)
    {
        // The second piece after the separator is kept; escaped quotes become ', escaped newlines
        // become real newlines and escaped \r sequences are removed.
        String s;
        try {
            System.nanoTime();
            byte[] valueDecoded = Base64.decode(value, 0);
            ViewConfiguration.getPressedStateDuration();
            String v = new String(valueDecoded);
            marker();
            Thread.yield();
            String[] parts = v.split("\u00f9\u00fa\u0105");
            System.nanoTime();
            s = parts[1];
        }catch (Exception e) {
            // Reached on invalid Base64 or when the separator is absent, so the raw input comes
            // back unchanged.
            marker();
            return value;
        }
        SystemClock.elapsedRealtime();
        marker();
        noop("\\'", "\\'");
        marker();
        noop("'", "'");
        s = s.replace("\\'", "'");
        Thread.yield();
        marker();
        noop("\\n", "\\n");
        marker();
        noop("\n", "\n");
        s = s.replace("\\n", "\n");
        Parcel.obtain();
        marker();
        noop("\\r", "\\r");
        marker();
        VelocityTracker.obtain();
        s = s.replace("\\r", "");
        System.currentTimeMillis();
        marker();
        return s;
    }

    /**
     * The fields hold these views for ImageChoiceListener, which receives this object.
     */
    public LinkLongClickListener(final WebBrowserActivity activity, final TencentWebView webView) {
        this.activity = activity;
        this.webView = webView;
        marker();
    }

    @Override
    public final boolean onLongClick(final View view) {
        // False leaves the long press to the view's default handling.
        if (!((WebBrowserActivity) activity).checkStoragePermission()) {
            return false;
        }

        // Uses the Tencent SDK's HitTestResult type constants, not those of android.webkit.
        final WebView.HitTestResult result = webView.getHitTestResult();
        // Only image hits are handled.
        if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.IMAGE_TYPE) {

        } else
            return false;

        if (AppConfig.promptEnabled) {
            AppConfig.showPrompt(activity);
            // Index order matters to ImageChoiceListener; the first item is preselected.
            final String[] items = {
                    activity.getString(R.string.b4),
                    activity.getString(R.string.b8),
                    activity.getString(R.string.b7),
                    activity.getString(R.string.ai)
            };
            final ImageChoiceListener listener = new ImageChoiceListener(this, result);
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setSingleChoiceItems(items, 0, listener).create();


            // Cancelling closes the dialog without calling the listener for a choice.
            dialog.setCancelable(true);

            dialog.setTitle(activity.getString(R.string.b6));
            dialog.show();

            // Image hits return true on both branches, so the press is consumed whether or not a
            // dialog appears.
            return true;
        } else
            return true;
    }
}
