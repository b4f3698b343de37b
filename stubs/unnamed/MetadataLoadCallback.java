// Stand-in for emoji2's load callback wrapper: it passes the outcome on and shuts the load executor down.
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class MetadataLoadCallback {
    private final CallbackHelper callback;
    private final ThreadPoolExecutor executor;

    public MetadataLoadCallback(CallbackHelper callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
