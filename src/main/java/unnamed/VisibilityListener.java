/*
 * Reacts to a boolean change in one of two ways, chosen by kind. Kind 0 sends the value as message
 * 1 to the ViewHost's handler. Any other kind pauses a Debouncer on true and removes its scheduled
 * task, and on false unpauses it and flushes its scheduler when work is pending.
 */
package unnamed;

import android.os.Handler;

public final class VisibilityListener implements BooleanListener {
    public final int kind;
    public final Object target;

    public VisibilityListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(boolean value) {
        switch (this.kind) {
            case 0:
                Handler handler = ((ViewHost) this.target).handler;
                handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(value)));
                return;
            default:
                if (value) {
                    ((Debouncer) this.target).paused = true;
                    Scheduler scheduler = ((Debouncer) this.target).scheduler;
                    // Removing the callback stops a scheduled run while paused; pendingCount is
                    // left as it is, so the false branch can flush that work later.
                    scheduler.handler.removeCallbacks(scheduler.task);
                    return;
                }
                ((Debouncer) this.target).paused = false;
                if (((Debouncer) this.target).pendingCount > 0) {
                    Debouncer debouncer = (Debouncer) this.target;
                    if (!debouncer.paused) {
                        debouncer.scheduler.flush();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
