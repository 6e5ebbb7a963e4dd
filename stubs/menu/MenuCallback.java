// Stand-in for the menu package: only the members this app calls.
package menu;

public interface MenuCallback {
    void onMenuModeChange(MenuModel menu);
}
