/*
 * The X5 web view, with its drawing cache turned on from construction.
 */
package app.browser2.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/** The X5 kit's web view. */
public class TencentWebView extends WebView {
    public TencentWebView(Context context) {
        super(context);
        setDrawingCacheEnabled(true);
    }
}
