/*
 * Receives download requests from a web view and hands each one to the shared TaskExecutor as a
 * DispatchTask built from this listener, the code 9 and the download URL. The user agent, content
 * disposition, MIME type and length are not passed on. The class also carries a static string
 * decoder and a constant tag accessor.
 */
package app.web;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.browser2.WebBrowserActivity;
import app.dispatch.DispatchTask;
import app.browser.TaskExecutor;

public final class DownloadStarter implements DownloadListener {
    /**
     * Activity given at construction; final, so it stays the same for this listener's whole life.
     */
    public final WebBrowserActivity host;

    public DownloadStarter(WebBrowserActivity host) {
        this.host = host;
        getTag();
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes it; returns the input if that fails.
    public static String decodeString(String encoded) {
        String payload;
        try {
            Calendar.getInstance();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch turns into returning the input unchanged.
            byte[] decoded = Base64.decode(encoded, 0);
            ViewConfiguration.getLongPressTimeout();
            String decodedStr = new String(decoded);
            getTag();
            ViewConfiguration.getPressedStateDuration();
            // Only the segment after the first delimiter is kept; if the delimiter is absent,
            // parts has one element, parts[1] throws, and the input comes back unchanged.
            String[] parts = decodedStr.split("\u01d6d\u010b");
            Collections.emptyList();
            payload = parts[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        SystemClock.uptimeMillis();
        getTag();
        ViewConfiguration.getLongPressTimeout();
        getTag();
        debugLog("'", "'");
        // Unescaping runs in a fixed order: backslash-quote becomes a quote, backslash-n becomes a
        // newline, then backslash-r is dropped, so "a\'b\nc\r" yields "a'b", a line break, then
        // "c".
        String escapedSingleQuote = payload.replace("\\'", "'");
        getTag();
        getTag();
        Collections.emptyList();
        String newlineReplaced = escapedSingleQuote.replace("\\n", "\n");
        Locale.getDefault();
        getTag();
        debugLog("\\r", "\\r");
        getTag();
        Looper.getMainLooper();
        String carriageReturnRemoved = newlineReplaced.replace("\\r", "");
        getTag();
        return carriageReturnRemoved;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
        // Only the URL reaches the task; the executor decides when and on which thread it runs.
        TaskExecutor.getInstance().execute(new DispatchTask(this, 9, url));
        getTag();
    }

    /**
     * Callers in this file discard the returned constant.
     */
    public static String getTag() {
        return "xqyh65heeoxmbwwnsmhb";
    }

    /**
     * Empty body, so calls to it have no effect.
     */
    public static void debugLog(String fragment1, String fragment2) {
    }
}
