// Stand-in for Firestore's Mutation: the document key it writes.
package unnamed;

public final class WriteOperation {
    public String key;
}
