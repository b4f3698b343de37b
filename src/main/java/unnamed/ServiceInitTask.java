/*
 * Runs one-time setup work for a ContextInitializer on whatever thread executes it. It calls
 * initialize with the stored context while holding the initializer's lock, so runs against the
 * same initializer do not overlap.
 */
package unnamed;

import android.content.Context;

public final class ServiceInitTask implements Runnable {
    public final Context context;
    public final int kind;
    public final ContextInitializer owner;

    public ServiceInitTask(ContextInitializer contextInitializer, Context context, int i) {
        this.kind = i;
        this.owner = contextInitializer;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any kind other than 0 takes the default branch, which makes the same locked initialize
        // call as case 0.
        switch (this.kind) {
            case 0:
                ContextInitializer initializer = this.owner;
                Context context = this.context;
                synchronized (initializer.lock) {
                    initializer.initialize(context);
                }
                return;
            default:
                ContextInitializer initializer2 = this.owner;
                Context context2 = this.context;
                synchronized (initializer2.lock) {
                    initializer2.initialize(context2);
                }
                return;
        }
    }
}
