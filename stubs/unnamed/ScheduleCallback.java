// Stand-in for the transport runtime's TransportScheduleCallback.
package unnamed;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
