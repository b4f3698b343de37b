// Stand-in for the executor a callback is delivered on.
package unnamed;

import java.util.concurrent.Executor;

public interface CallbackExecutor extends Executor {
}
