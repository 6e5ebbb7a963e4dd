package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import app.browser2.WebBrowserActivity;

/** Kind 1: a touch on the view leaves the event to it. */
public final class ActivityTouchListener implements View.OnTouchListener {
    public final int kind;
    public final WebBrowserActivity browser;

    public ActivityTouchListener(int kind, WebBrowserActivity browser) {
        this.kind = kind;
        this.browser = browser;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
