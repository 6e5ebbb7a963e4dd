// Stand-in for the results package: only the members this app calls.
package results;

public interface ResultSink {
    void accept(ResultItem item);
}
