// Stand-in for an endpoint's message handler.
package unnamed;

public interface EndpointHandler {
    void onMessage(EndpointMessage message);
}
