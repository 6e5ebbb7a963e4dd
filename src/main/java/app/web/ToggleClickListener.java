/*
 * Clears the activity's error view and calls its home-URL builder when clicked, unless a
 * configured lock blocks the retry.
 */
package app.web;

import android.util.Base64;
import android.view.View;

import app.browser2.WebBrowserActivity;
import config.AppConfig;

/** OnClickListener that hides the error view and reloads the home page. */
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final WebBrowserActivity host;
    /**
     * When true, the click works even while AppConfig.retryLocked is set.
     */
    public final boolean hide;

    public ToggleClickListener(WebBrowserActivity host, boolean hide, int mode) {
        this.mode = mode;
        this.host = host;
        this.hide = hide;
    }

    /** Base64-decodes {@code s} and returns the unescaped field after the separator, or {@code s} on failure. */
    public static String decode(String s) {
        String text;
        // If decoding fails or the separator is missing, the method returns the input unchanged.
        // Otherwise it unescapes \' and \n and removes \r from the second field.
        try {
            byte[] decode = Base64.decode(s, 0);
            String raw = new String(decode);
            String[] parts = raw.split("c\u01d6\u0109");
            text = parts[1];
        } catch (Exception e) {
            return s;
        }
        String unquoted = text.replace("\\'", "'");
        String withNewlines = unquoted.replace("\\n", "\n");
        String result = withNewlines.replace("\\r", "");
        return result;
    }

    @Override
    public final void onClick(View v) {
        // Both branches run the same code, so mode does not change what a click does.
        switch (mode) {
            case 0:
                // Runs when the retry lock is off or this listener was built with hide set. It
                // hides the error container first and then asks the host to build the home URL.
                if (!AppConfig.retryLocked || hide) {
                    host.errorContainer.setVisibility(View.GONE);
                    host.buildHomeUrl();
                }
                return;
            default:
                if (!AppConfig.retryLocked || hide) {
                    host.errorContainer.setVisibility(View.GONE);
                    host.buildHomeUrl();
                }
                return;
        }
    }
}
