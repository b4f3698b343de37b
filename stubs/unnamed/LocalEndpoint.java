// Stand-in for an in-process message endpoint: its handler and whether it is ready.
package unnamed;

public final class LocalEndpoint {
    public EndpointHandler handler;
    public volatile boolean ready;
}
