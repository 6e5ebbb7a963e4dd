package app.browser2.webview;

import android.content.Context;
import android.webkit.WebView;

/** The system engine's web view. */
public class SystemWebView extends WebView {
    public SystemWebView(Context context) {
        super(context);
    }
}
