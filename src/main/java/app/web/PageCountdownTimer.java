/*
 * A CountDownTimer with two roles chosen by kind. Kind 0 counts down on the start page's tip text
 * and then opens the home page. Kind 1 acts only at the end, hiding the full-screen menu if it is
 * still showing.
 */
package app.web;

import android.os.CountDownTimer;
import android.view.View;

import app.browser2.WebBrowserActivity;

/** Kind 0: the start page's countdown, then the home page. Kind 1: hides the full-screen popup menu. */
public final class PageCountdownTimer extends CountDownTimer {
    public final WebBrowserActivity browser;
    public final int kind;

    public PageCountdownTimer(WebBrowserActivity browser, long millis, long interval, int kind) {
        super(millis, interval);
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (kind == 0 && browser.tipView != null) {
            // Seconds round up, so the tip does not read 0 before the end: 1500 ms left shows 2,
            // and 1000 ms shows 1.
            browser.tipView.setText(browser.getString(envisionarylife.club.R.string.start_tip) + " " + ((millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (kind == 0) {
            // The home URL is built only if the start page still shows and the activity is not
            // finishing, so a timer that outlives the screen does nothing.
            if (browser.rootLayout.getVisibility() == View.VISIBLE && !browser.isFinishing()) {
                browser.buildHomeUrl();
            }
        } else if (browser.menuPopup != null && browser.menuPopup.isShowing()) {
            browser.menuPopup.dismiss();
        }
    }
}
