package app.web;

import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.browser2.WebBrowserActivity;
import config.AppConfig;

/** OnClickListener that hides the error view and reloads the home page. */
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final WebBrowserActivity host;
    public final boolean hide;

    public ToggleClickListener(WebBrowserActivity host, boolean hide, int mode) {
        this.mode = mode;
        this.host = host;
        this.hide = hide;
        tag();
    }

    public static String tag() {
        return "xxal8ajp0yoi_41qllo04imzjeimhx";
    }

    /** Base64-decodes {@code s} and returns the unescaped field after the separator, or {@code s} on failure. */
    public static String decode(String s) {
        String text;
        try {
            SystemClock.uptimeMillis();
            byte[] decode = Base64.decode(s, 0);
            String raw = new String(decode);
            tag();
            noop("c\u01d6\u0109", "c\u01d6\u0109");
            String[] parts = raw.split("c\u01d6\u0109");
            ViewConfiguration.getLongPressTimeout();
            text = parts[1];
        } catch (Exception e) {
            tag();
            return s;
        }
        tag();
        tag();
        VelocityTracker.obtain();
        String unquoted = text.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        tag();
        tag();
        String withNewlines = unquoted.replace("\\n", "\n");
        tag();
        tag();
        noop("", "");
        String result = withNewlines.replace("\\r", "");
        System.currentTimeMillis();
        tag();
        return result;
    }

    public static void noop(String s, String s1) {}

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (!AppConfig.retryLocked || hide) {
                    host.errorContainer.setVisibility(View.GONE);
                    host.buildHomeUrl();
                }
                tag();
                return;
            default:
                if (!AppConfig.retryLocked || hide) {
                    host.errorContainer.setVisibility(View.GONE);
                    host.buildHomeUrl();
                }
                tag();
                return;
        }
    }
}
