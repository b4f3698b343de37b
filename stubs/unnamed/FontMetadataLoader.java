// Stand-in for emoji2's FontRequestMetadataLoader: the provider it asks, under a lock with its executor.
package unnamed;

import java.util.concurrent.Executor;

public final class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    public final String authority;

    public FontMetadataLoader(String authority) {
        this.authority = authority;
    }

    /** No font fetching library is in this build, so the load reports that on the loader's executor. */
    @Override
    public void load(MetadataLoadCallback callback) {
        Executor target;
        synchronized (lock) {
            target = executor;
        }
        // With no executor set this throws; emoji2 creates one.
        target.execute(() -> callback.onFailed(new UnsupportedOperationException("Cannot load an emoji font from " + authority)));
    }
}
