// Stand-in for the results package: only the members this app calls.
package results;

public class ResultItem {
}
