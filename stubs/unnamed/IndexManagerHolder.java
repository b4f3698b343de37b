// Stand-in for Firestore's persistent cache index manager handle: the client it acts on.
package unnamed;

public final class IndexManagerHolder {
    public Object client;
}
