// Stand-in for a library buffer whose queue f a lambda appends to.
package unnamed;

import kotlin.collections.ArrayDeque;

public final class Uu0 {
    public final ArrayDeque f = new ArrayDeque();
}
