// Stand-in for a library owner whose completion signal b is completed when its work ends.
package unnamed;

import kotlinx.coroutines.CompletableDeferred;

public final class mz0 {
    public CompletableDeferred b;
}
