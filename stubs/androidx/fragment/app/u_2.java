// Stand-in for the androidx.fragment.app package: only the members this app calls.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class u_2 {
    public final List<Object> received = new ArrayList<>();

    public void deliver(Object item) {
        received.add(item);
    }
}
