/*
 * Runnable that hands a checked download address to BrowserUtils.setupMenu when its kind is 3; for
 * any other kind, run does nothing.
 */
package task;

import android.app.Activity;

import app.browser.BrowserUtils;
import app.browser2.WebBrowserActivity;

/** Kind 3: a checked download address goes to the bottom bar. */
public final class UrlLoadTask implements Runnable {
    public final WebBrowserActivity browser;
    public final Activity activity;
    public final String url;
    public final int kind;

    public UrlLoadTask(WebBrowserActivity browser, Activity activity, String url, int kind) {
        this.browser = browser;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            // setupMenu is given the plain activity and the address.
            BrowserUtils.setupMenu(activity, url);
        }
    }
}
