/*
 * Handles two main-looper messages for WebBrowserActivity. Message 0 hides the loading overlay.
 * Message 1 builds the page area: it puts an X5 or a system web view into the container, gives it
 * a controller, a page client, a long-press listener and a download listener, then configures the
 * X5 extension and, with the start page off, builds the home address at once.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import app.browser.HitLongClickListener;
import app.browser.LinkLongClickListener;
import app.browser2.AppState;
import app.browser2.WebBrowserActivity;
import app.browser2.webview.SystemWebView;
import app.browser2.webview.TencentWebView;
import app.web.BrowserWebClient;
import app.web.DownloadStarter;
import app.web.WebClientDelegate;
import app.webview.WebPageController;
import app.webview.WebPageController2;
import config.AppConfig;
import envisionarylife.club.R;

/** Message 1 sets up the web view; message 0 ends the loading overlay. */
public final class DelayedMessageHandler extends Handler {
    public final WebBrowserActivity browser;

    public DelayedMessageHandler(WebBrowserActivity browser) {
        super(Looper.getMainLooper());
        this.browser = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        WebBrowserActivity b = browser;
        if (msg.what == 0) {
            if (b.loadingLayout != null) {
                b.loadingLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Other codes, and message 1 while the activity is finishing, are ignored so no view is
        // added to a closing screen.
        if (msg.what != 1 || b.isFinishing()) {
            return;
        }
        // The container R.id.db must be a FrameLayout, since it is cast to one for webContainer.
        ViewGroup container = b.findViewById(R.id.db);
        b.webContainer = (android.widget.FrameLayout) container;
        // The progress bar is made first because both controllers are given b.progressBar.
        b.initProgressBar();
        // AppState.sdkEnabled picks the kind of view: the X5 view with its own client and
        // listeners, or the system view with theirs.
        if (AppState.sdkEnabled) {
            TencentWebView view = new TencentWebView(b);
            b.x5WebView = view;
            b.currentView = view;
            // -1 is MATCH_PARENT, so the view fills the container in both directions.
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            new WebPageController2(b, view, b.progressBar, b);
            view.setWebViewClient(new WebClientDelegate(0, b));
            view.setOnLongClickListener(new LinkLongClickListener(b, view));
            view.setDownloadListener(new BrowserCallback(b));
        } else {
            SystemWebView view = new SystemWebView(b);
            b.systemWebView = view;
            b.currentView = view;
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            new WebPageController(b, view, b.progressBar, b);
            view.setWebViewClient(new BrowserWebClient(0, b));
            view.setOnLongClickListener(new HitLongClickListener(b, view));
            view.setDownloadListener(new DownloadStarter(b));
        }
        // configureX5Extension runs whichever kind of view was made.
        b.configureX5Extension();
        // With the start page off, the home address is built right after the view exists rather
        // than when a start page ends.
        if (!AppConfig.startPageEnabled) {
            b.buildHomeUrl();
        }
    }
}
