// Stand-in for Firestore's BundledQuery: a target and its limit type.
package unnamed;

public final class BundledQueryData {
    public QueryTarget target;
    public int limitType;
}
