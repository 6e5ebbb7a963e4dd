// Stand-in for the action package: only the members this app calls.
package action;

public interface ActionCallback {
    void run();
}
