package app.web;

import android.content.DialogInterface;

import app.browser2.WebBrowserActivity;

/** The file chooser menu dismissed: the page gets no file. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final WebBrowserActivity browser;

    public DialogCancelListener(WebBrowserActivity browser) {
        this.browser = browser;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        browser.cancelFileCallbacks();
    }
}
