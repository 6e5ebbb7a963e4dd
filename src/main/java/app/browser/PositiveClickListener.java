/*
 * Handles a notice's OK button. It dismisses the dialog first and then has the activity load the
 * stored address, so the page opens once the dialog is gone.
 */
package app.browser;

import android.content.DialogInterface;

import app.browser2.WebBrowserActivity;

/** The notice's OK: opens the notice's address. */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final WebBrowserActivity browser;
    public final String url;

    public PositiveClickListener(WebBrowserActivity browser, String url) {
        this.browser = browser;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        browser.loadUrl(url);
    }
}
