// Stand-in for the Firestore plugin's get options of a query: read source and timestamp behaviour.
package unnamed;

public final class QueryRequest {
    public String source;
    public String timestampBehavior;
}
