/*
 * Keeps an ordered list of entries, each pairing a class with a value. Lookup returns the value of
 * the first entry whose class is the requested type or one of its supertypes.
 */
package unnamed;

import java.util.ArrayList;

public final class ProviderRegistry {
    public final ArrayList entries;

    public ProviderRegistry(int variant) {
        switch(variant) {
            case 1: {
                this.entries = new ArrayList();
                return;
            }
            default: {
                this.entries = new ArrayList();
            }
        }
    }

    /**
     * Linear scan in insertion order while holding the instance lock. The first match wins, so an
     * earlier broad entry shadows later ones. Returns null when nothing matches.
     */
    public final synchronized cA0 find(Class type) {
        int size = this.entries.size();
        for(int i = 0; i < size; ++i) {
            dA0 entry = (dA0)this.entries.get(i);
            if(entry.a.isAssignableFrom(type)) {
                return entry.b;
            }
        }
        return null;
    }
}
