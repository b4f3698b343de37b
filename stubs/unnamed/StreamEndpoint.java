// Stand-in for a message endpoint: its handler and whether it is ready.
package unnamed;

public final class StreamEndpoint {
    public EndpointHandler handler;
    public volatile boolean ready;
}
