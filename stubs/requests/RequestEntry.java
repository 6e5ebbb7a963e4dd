// Stand-in for the requests package: only the members this app calls.
package requests;

public class RequestEntry {
    public int id;

    public RequestEntry(int id) {
        this.id = id;
    }
}
