/*
 * Routes a web page's file-picker requests into the browser activity. Both entry points, the newer
 * onShowFileChooser and the older openFileChooser, store the page's callback on the activity and
 * then ask it to show its menu dialog. The multi-file callback goes into uriArrayCallback and the
 * single-value one into uriCallback, so the activity must answer through whichever field was set.
 * A static decoder works like the one in DownloadStarter but splits on its own delimiter.
 */
package app.web;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser2.WebBrowserActivity;

public final class FileChooserClient extends WebChromeClient {
    /**
     * Activity that receives the stored callbacks and shows the menu; final, so every request
     * reaches the same instance.
     */
    public final WebBrowserActivity fileChooserState;

    public FileChooserClient(WebBrowserActivity fileChooserState) {
        this.fileChooserState = fileChooserState;
        getTag();
    }

    public static void debugLog(String fragment1, String fragment2) {
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes it; returns the input if that fails.
    public static String decodeString(String encoded) {
        String payload;
        try {
            // Invalid Base64 throws here, and the catch returns the original string.
            byte[] decoded = Base64.decode(encoded, 0);
            Executors.defaultThreadFactory();
            String decodedStr = new String(decoded);
            getTag();
            Resources.getSystem();
            // Only text after the first delimiter survives; without the delimiter, parts[1] throws
            // and the input is returned as is.
            String[] parts = decodedStr.split("\u01dc\ue7c8\u010b");
            Executors.defaultThreadFactory();
            payload = parts[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        Locale.getDefault();
        getTag();
        debugLog("\\'", "\\'");
        getTag();
        Executors.defaultThreadFactory();
        // Replacements run in order: escaped quote, then escaped newline, then escaped carriage
        // return removed, so "x\'y\r" becomes "x'y".
        String escapedSingleQuote = payload.replace("\\'", "'");
        SystemClock.uptimeMillis();
        getTag();
        Calendar.getInstance();
        getTag();
        Parcel.obtain();
        String newlineReplaced = escapedSingleQuote.replace("\\n", "\n");
        System.nanoTime();
        getTag();
        getTag();
        debugLog("", "");
        String carriageReturnRemoved = newlineReplaced.replace("\\r", "");
        ViewConfiguration.getPressedStateDuration();
        getTag();
        return carriageReturnRemoved;
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public final boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        WebBrowserActivity state = this.fileChooserState;
        // The callback is stored before the menu opens because this method returns at once and the
        // chosen files can only reach the page through that field.
        state.uriArrayCallback = filePathCallback;
        state.showMenuDialog();
        // Returning true tells the web view that the app takes over the request and will invoke
        // the callback itself.
        return true;
    }

    public static String getTag() {
        return "bupxphydfmt09";
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public final void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        WebBrowserActivity state = this.fileChooserState;
        // The accept type and capture hints are ignored; only the single-value callback is kept,
        // in a field separate from the array callback.
        state.uriCallback = valueCallback;
        state.showMenuDialog();
        getTag();
    }
}
