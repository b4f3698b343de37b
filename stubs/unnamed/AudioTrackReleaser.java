// Stand-in for the audio sink's shared release state: the lock, the pending count and the release executor.
package unnamed;

import java.util.concurrent.ExecutorService;

public final class AudioTrackReleaser {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioTrackReleaser() {
    }
}
