// Stand-in for the menu package: only the members this app calls.
package menu;

public class MenuModel {
    public MenuCallback callback;
}
