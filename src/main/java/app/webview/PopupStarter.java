/*
 * Closes a popup about three seconds after the thread starts. run sleeps on this background
 * thread, then posts the dismissal to the main looper, where the PopupWindow belongs.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

import app.browser2.AppState;

/** Closes the menu popup shown over a full-screen video about three seconds after it appeared. */
public final class PopupStarter extends Thread {
    public final PopupWindow popup;

    public PopupStarter(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // An interrupt cuts the wait short. The interrupt flag is restored and the popup is
            // still closed, just sooner.
            Thread.currentThread().interrupt();
        }
        // Falls back to a new main-looper handler when AppState.mainHandler has not been set.
        Handler handler = AppState.mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(() -> {
            // The popup may already have been closed within the three seconds, so only a showing
            // one is dismissed.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        });
    }
}
