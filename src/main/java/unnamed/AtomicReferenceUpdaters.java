/*
 * Implements DelayHelper's atomic operations using five AtomicReferenceFieldUpdater instances
 * supplied by the caller. Two of them lazily set a WaitNode's thread and next link. The other
 * three compare-and-set a PendingResult's state, status and item fields. Each cas method loops
 * until its compareAndSet succeeds or it reads a value other than the expected one, so false means
 * the field really held something else.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicReferenceUpdaters extends DelayHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater itemUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater statusUpdater;

    /**
     * The argument order fixes each updater's role: thread, next, item, state, status. Passing
     * them in another order makes every method touch the wrong field.
     */
    public AtomicReferenceUpdaters(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.itemUpdater = atomicReferenceFieldUpdater3;
        this.stateUpdater = atomicReferenceFieldUpdater4;
        this.statusUpdater = atomicReferenceFieldUpdater5;
    }

    @Override // unnamed.DelayHelper
    public final void lazySetNext(WaitNode node, WaitNode next) {
        // lazySet is an ordered write without a full fence, so other threads may see the new link
        // slightly later.
        this.nextUpdater.lazySet(node, next);
    }

    @Override // unnamed.DelayHelper
    public final void lazySetThread(WaitNode node, Thread thread) {
        this.threadUpdater.lazySet(node, thread);
    }

    @Override // unnamed.DelayHelper
    public final boolean casState(PendingResult future, CallbackNode expected, CallbackNode update) {
        // Example: expected is A but the field holds B. compareAndSet fails, get returns B, and
        // the method returns false without writing. If get still returns A, the loop tries again.
        while (true) {
            if (this.stateUpdater.compareAndSet(future, expected, update)) {
                return true;
            }
            if (this.stateUpdater.get(future) != expected) {
                return false;
            }
        }
    }

    @Override // unnamed.DelayHelper
    public final boolean casStatus(PendingResult future, Object obj, Object obj2) {
        // Uses the same retry rule as casState, applied to the status field with plain Object
        // values.
        while (true) {
            if (this.statusUpdater.compareAndSet(future, obj, obj2)) {
                return true;
            }
            if (this.statusUpdater.get(future) != obj) {
                return false;
            }
        }
    }

    @Override // unnamed.DelayHelper
    public final boolean casItem(PendingResult future, WaitNode expected, WaitNode update) {
        // Uses the same retry rule, applied to the item field holding a WaitNode.
        while (true) {
            if (this.itemUpdater.compareAndSet(future, expected, update)) {
                return true;
            }
            if (this.itemUpdater.get(future) != expected) {
                return false;
            }
        }
    }
}
