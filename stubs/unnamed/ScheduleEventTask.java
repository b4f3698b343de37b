// Stand-in for the transport runtime's persist-and-schedule step: the event joins the scheduler's store.
package unnamed;

public final class ScheduleEventTask implements Runnable {
    private final EventScheduler scheduler;
    private final TransportEvent event;

    public ScheduleEventTask(EventScheduler scheduler, TransportTarget target, TransportEvent event, int attempt) {
        this.scheduler = scheduler;
        this.event = event;
    }

    @Override
    public void run() {
        synchronized (scheduler.store) {
            scheduler.store.add(event);
        }
    }
}
