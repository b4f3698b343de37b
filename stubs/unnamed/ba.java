// Stand-in for the camera library's atomic counter (a volatile int with its field updater b).
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ba {
    public static final AtomicIntegerFieldUpdater<ba> b = AtomicIntegerFieldUpdater.newUpdater(ba.class, "a");
    public volatile int a;
}
