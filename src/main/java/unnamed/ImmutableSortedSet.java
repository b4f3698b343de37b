/*
 * Presents a SortedEntryMap as a set, with elements stored as keys. Inputs with fewer than 25
 * elements are sorted and stored as parallel arrays; larger inputs go to EntryStore.buildTree.
 * Changes produce a new wrapper around the map the operation returns. remove returns this when the
 * map comes back unchanged.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ImmutableSortedSet implements Iterable {

    public final SortedEntryMap set;

    public ImmutableSortedSet(Comparator comparator, List arrayList) {
        Map emptyMap = Collections.emptyMap();
        if (arrayList.size() < 25) {
            // Sorts the caller's list in place, so the argument list itself is reordered.
            Collections.sort(arrayList, comparator);
            int size = arrayList.size();
            Object[] objArr = new Object[size];
            Object[] objArr2 = new Object[size];
            Iterator it = arrayList.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object next = it.next();
                objArr[i] = next;
                // emptyMap never holds a key, so every value slot is null. The shared index i
                // keeps each value aligned with its key.
                objArr2[i] = emptyMap.get(next);
                i++;
            }
            this.set = new ArraySortedEntryMap(comparator, objArr, objArr2);
            return;
        }
        this.set = EntryStore.buildTree(arrayList, emptyMap, comparator);
    }

    public ImmutableSortedSet(SortedEntryMap map) {
        this.set = map;
    }

    /**
     * Despite its name, this calls insert(obj, null) and wraps the resulting map in a new set.
     */
    public final ImmutableSortedSet headSet(Object obj) {
        return new ImmutableSortedSet(this.set.insert(obj, null));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImmutableSortedSet)) {
            return false;
        }
        // equals compares only the wrapped maps, and hashCode below uses the same map, so the two
        // stay consistent.
        return this.set.equals(((ImmutableSortedSet) obj).set);
    }

    public final EntryIterator iteratorFrom(SortKey key) {
        return new EntryIterator(this.set.iteratorFrom(key));
    }

    public final ImmutableSortedSet remove(Object obj) {
        SortedEntryMap map = this.set;
        SortedEntryMap updated = map.remove(obj);
        // Identity check: when the map comes back unchanged, no new wrapper is allocated.
        if (updated == map) {
            return this;
        }
        return new ImmutableSortedSet(updated);
    }

    @Override
    public final int hashCode() {
        return this.set.hashCode();
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new EntryIterator(this.set.iterator());
    }
}
