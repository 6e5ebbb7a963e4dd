// Stand-in for the requests package: only the members this app calls.
package requests;

import java.util.HashSet;
import java.util.Set;

public class RequestRouter {
    public final Set<Integer> active = new HashSet<>();

    public void release(RequestEntry entry) {
        active.remove(Integer.valueOf(entry.id));
    }
}
