// Stand-in for a transport backend that decorates an event before it is scheduled.
package unnamed;

public interface EventDecorator extends BackendEntry {
    TransportEvent decorate(TransportEvent event);
}
