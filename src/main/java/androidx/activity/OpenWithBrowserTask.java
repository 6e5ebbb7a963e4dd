package androidx.activity;

import app.browser2.WebBrowserActivity;
import app.dispatch.DispatchTask;
import app.web.DownloadStarter;
import ui.BrowserCallback;

/** Kinds 10 (X5) and 11 (system view): a download that loadExternalUrl declined opens in another app. */
public final class OpenWithBrowserTask implements Runnable {
    public final int kind;
    public final DispatchTask task;

    public OpenWithBrowserTask(int kind, DispatchTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        WebBrowserActivity browser = kind == 10 ? ((BrowserCallback) task.primary).browser : ((DownloadStarter) task.primary).host;
        WebBrowserActivity.openWithBrowser(browser, (String) task.secondary);
    }
}
