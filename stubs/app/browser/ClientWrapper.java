// Stand-in for the app.browser package: only the members this app calls.
package app.browser;

import androidx.fragment.app.u_2;

import java.util.HashMap;
import java.util.LinkedList;

import results.ResultItem;

public class ClientWrapper {
    public final int capacity;
    public final HashMap<String, LinkedList<Object>> queues;

    public ClientWrapper(int capacity) {
        this.capacity = capacity;
        this.queues = new HashMap<>(capacity);
    }

    public static void dispatchAll(LinkedList list, u_2 fragment) {
        for (Object item : list) {
            fragment.deliver(item);
        }
    }

    public ResultItem findItem() {
        for (LinkedList<Object> list : queues.values()) {
            for (Object item : list) {
                if (item instanceof ResultItem) {
                    return (ResultItem) item;
                }
            }
        }
        return null;
    }
}
