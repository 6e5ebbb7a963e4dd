// Stand-in for the app.dispatch package: only the members this app calls.
package app.dispatch;

import menu.MenuModel;

public class OverflowMenuPresenter {
    public MenuModel menu;
    public Object menuView;
    public OverflowPopup overflowPopup;
    public Object postedOpenRunnable;
}
