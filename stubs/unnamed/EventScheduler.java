// Stand-in for the transport runtime's DefaultScheduler: backends by name and the serial work queue.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());
    public final Map<String, BackendEntry> backendRegistry = new HashMap<>();
    public WorkQueue workQueue;
    /** Events scheduled for their backends, in order. */
    public final List<TransportEvent> store = new ArrayList<>();
}
