// Stand-in for a message sent to an endpoint.
package unnamed;

public interface EndpointMessage {
}
