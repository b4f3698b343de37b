/*
 * Abstract list base that declares two int-taking hooks for subclasses to implement.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class IntArrayList extends BaseList implements RandomAccess, IndexedCollection {
    public abstract void cacheChildEntry(int i);
    public abstract void discardChildEntry(int i);
}
