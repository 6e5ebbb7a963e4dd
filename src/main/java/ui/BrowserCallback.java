/*
 * Receives the X5 view's download starts and moves each one to the background as a DispatchTask of
 * kind 8 carrying the address, run on the TaskExecutor.
 */
package ui;

import com.tencent.smtt.sdk.DownloadListener;

import app.browser.TaskExecutor;
import app.browser2.WebBrowserActivity;
import app.dispatch.DispatchTask;

/** The X5 view's download listener: the download is checked in the background. */
public final class BrowserCallback implements DownloadListener {
    public final WebBrowserActivity browser;

    public BrowserCallback(WebBrowserActivity browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
        // The user agent, content disposition, MIME type and length are not passed on; only the
        // address is.
        TaskExecutor.getInstance().execute(new DispatchTask(this, 8, url));
    }
}
