// Stand-in for a library owner whose completion signal is completed when its work ends.
package unnamed;

import kotlinx.coroutines.CompletableDeferred;

public final class CompletionOwner {
    public CompletableDeferred completion;
}
