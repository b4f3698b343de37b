package unnamed;

import java.util.ArrayList;

/**
 * One of the polls that onPause posts while the app moves to the background. Each poll picks the
 * background owner again and keeps it running, since the page may be paused by then, and then
 * leaves the shim's list of pending polls.
 */
public final class BackgroundPollTask implements Runnable {
    public final ChromeShimHandler shim;
    public final int kind;

    public BackgroundPollTask(ChromeShimHandler shim, int kind) {
        this.shim = shim;
        this.kind = kind;
    }

    /**
     * The poll leaves the pending list before activating, so the list keeps only polls that have
     * not run yet.
     */
    @Override
    public final void run() {
        ((ArrayList) shim.addedListeners).remove(this);
        shim.activateBackgroundOwner();
    }
}
