// Stand-in for the requests package: only the members this app calls.
package requests;

import java.util.HashSet;
import java.util.Set;

public class RequestTracker {
    public final Holder holder = new Holder();
    public final Set<Integer> pending = new HashSet<>();

    public static class Holder {
        public Object router = new RequestRouter();
    }
}
