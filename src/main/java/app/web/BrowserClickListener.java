/*
 * Runs the screen's click actions, chosen by the kind fixed at construction and applied to the
 * activity's views. The first switch handles the kinds that need no page (the panel heading, the
 * download bar's close and stop, the full-screen menu, exit) and returns. Every other kind must
 * pass a null check on the current view. The second switch then drives the web view that is
 * showing, X5 or system, chosen once from the current view's type.
 */
package app.web;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.browser.BrowserUtils;
import app.browser.PrefsCache;
import app.browser2.StringCrypto;
import app.browser2.WebBrowserActivity;
import app.browser2.webview.TencentWebView;
import config.AppConfig;
import config.RequestBuilder;
import envisionarylife.club.R;

/**
 * The screen's clicks: 0 the verification panel's heading (shows the device id), 1 the download bar's close,
 * 2 its stop, 3 and 6 the full-screen menu (leave full screen, exit), 4 back, 5 forward, 7 search, 8 home,
 * 9 refresh, 10 the start page's logo (skips it), 11 and 12 the panel's tabs, 13 its check, 14 its exit.
 */
public final class BrowserClickListener implements View.OnClickListener {
    public final WebBrowserActivity browser;
    public final int kind;

    public BrowserClickListener(WebBrowserActivity browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        WebBrowserActivity b = browser;
        // True when the current view is the X5 view. Otherwise back, forward and reload go to the
        // system view field.
        boolean x5 = b.currentView instanceof TencentWebView;
        switch (kind) {
            case 0:
                Toast.makeText(b, AppConfig.getDeviceId(b), Toast.LENGTH_LONG).show();
                return;
            case 1:
                // Stops the current request before hiding the whole bottom bar.
                RequestBuilder.cancelCurrent();
                b.bottomBar.setVisibility(View.GONE);
                return;
            case 2:
                RequestBuilder.cancelCurrent();
                // After a stop, the left button is enabled and the middle button disabled. This is
                // the same state DownloadProgressListener.onFailed sets.
                b.bottomLeftButton.setEnabled(true);
                b.bottomMiddleButton.setEnabled(false);
                return;
            case 3:
                b.menuPopup.dismiss();
                // Leaving full screen works by passing a made-up back-key press to the activity's
                // own onKeyDown.
                b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                return;
            case 6:
            case 14:
                // menuPopup may be null here, so it is dismissed only when present.
                if (b.menuPopup != null) {
                    b.menuPopup.dismiss();
                }
                b.finish();
                return;
            default:
                break;
        }
        // The remaining kinds need a page. Kinds 4, 5, 7 to 13 and any unlisted kind are ignored
        // while no view is current.
        if (b.currentView == null) {
            return;
        }
        switch (kind) {
            case 4:
                if (x5) b.x5WebView.goBack(); else b.systemWebView.goBack();
                // The nav buttons are refreshed right after the navigation call so their enabled
                // state follows the new history position.
                b.updateNavButtons();
                return;
            case 5:
                if (x5) b.x5WebView.goForward(); else b.systemWebView.goForward();
                b.updateNavButtons();
                return;
            case 7:
                b.loadUrl(b.urlInput.getText().toString());
                return;
            case 8:
                b.loadUrl(b.homeUrl);
                return;
            case 9:
                if (x5) b.x5WebView.reload(); else b.systemWebView.reload();
                return;
            case 10:
                // Skips the start page only while the root layout shows and the error panel does
                // not. The check is much like PageCountdownTimer.onFinish's root-layout check.
                if (b.rootLayout.getVisibility() == View.VISIBLE && b.errorContainer.getVisibility() != View.VISIBLE) {
                    b.buildHomeUrl();
                }
                return;
            case 11:
            case 12:
                // Tab 11 shows the section ds and tab 12 hides it.
                b.findViewById(R.id.ds).setVisibility(kind == 11 ? View.VISIBLE : View.GONE);
                return;
            default:
                // the check: the stored answer is read again by the same expression as onCreate's
                String key = StringCrypto.decrypt(WebBrowserActivity.decodeString(""));
                Object answer = PrefsCache.values.get(key);
                if (answer == null || answer.equals(WebBrowserActivity.decodeString(""))) {
                    b.errorContainer.setVisibility(View.GONE);
                    b.buildHomeUrl();
                } else {
                    BrowserUtils.showMessage(b, b.getString(R.string.verify_title));
                }
        }
    }
}
