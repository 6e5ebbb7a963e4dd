package app.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.browser.LinkChoiceListener;
import app.browser2.AppState;
import app.browser2.WebBrowserActivity;

/** Script interface of the system web view; the twin of {@link JsBridge2} (X5 view). */
public final class JsBridge {
    public final WebPageController controller;

    public JsBridge(WebPageController controller) {
        this.controller = controller;
    }

    @JavascriptInterface
    public void down(String link, String fileName) {
        Context context = this.controller.context;
        ((WebBrowserActivity) context).runOnUiThread(new LinkChoiceListener(context, fileName, link, 1));
    }

    // Same switch as JsBridge2.getSource: the first text turns the flag on, the second turns it off
    @JavascriptInterface
    public void getSource(String html) {
        String enableText = JsBridge2.unwrapText("ZseWxI9hw7zEj3RydWVhw7zEj8O6w7nEkQ==");
        if (enableText.equals(html)) {
            AppState.sdkEnabled = true;
        } else if (JsBridge2.unwrapText("w7xkxJFhw7zEj2ZhbHNlYcO8xI/HlMO6xJM=").equals(html)) {
            AppState.sdkEnabled = false;
        }
    }

    // As in JsBridge2, the image address is accepted and nothing else is done with it
    @JavascriptInterface
    public void openImage(String imgUrl) {
    }
}
