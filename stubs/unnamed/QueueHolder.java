// Stand-in for a library buffer whose queue a lambda appends to.
package unnamed;

import kotlin.collections.ArrayDeque;

public final class QueueHolder {
    public final ArrayDeque queue = new ArrayDeque();
}
