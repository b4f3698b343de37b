// Stand-in for the transport library's uploader, built from its parts.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Only stores the parts it is given; unlike the library's uploader, it has no upload step.
 */
public final class ShimSession {
    public final Context context;
    public final Scheduler backendRegistry;
    public final ClosableResource eventStore;
    public final WorkScheduler workScheduler;
    public final Executor executor;
    public final ErrorReporter guard;
    public final Batcher clock;
    public final Retry uptimeClock;
    public final Telemetry metricsStore;

    public ShimSession(Context context, Scheduler backendRegistry, ClosableResource eventStore, WorkScheduler workScheduler,
                       Executor executor, ErrorReporter guard, Batcher clock, Retry uptimeClock, Telemetry metricsStore) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.metricsStore = metricsStore;
    }
}
