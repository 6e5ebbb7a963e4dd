// Stand-in for the app.dispatch package: only the members this app calls.
package app.dispatch;

import android.view.View;

public class OverflowPopup {
    public View anchorView;
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        showing = anchorView != null;
    }
}
