/*
 * Merges the entries of the second map into the first and returns the merged map. When the second
 * map is empty, the first is returned untouched.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMerger {
    public static MergeableMap merge(Object obj, Object obj2) {
        MergeableMap mergeableMap = (MergeableMap) obj;
        AbstractMap abstractMap = (MergeableMap) obj2;
        if (!abstractMap.isEmpty()) {
            if (!mergeableMap.mutable) {
                // When the first map is not marked mutable, the merge goes into the map returned
                // by mutableCopy, so callers must use the return value.
                mergeableMap = mergeableMap.mutableCopy();
            }
            mergeableMap.ensureMutable();
            if (!abstractMap.isEmpty()) {
                mergeableMap.putAll(abstractMap);
            }
        }
        return mergeableMap;
    }
}
