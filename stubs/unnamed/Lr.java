// Stand-in for a library buffer whose queue f a lambda appends to.
package unnamed;

import kotlin.collections.ArrayDeque;

public final class Lr {
    public final ArrayDeque f = new ArrayDeque();
}
