// Stand-in for the transport library's second clock (the kind picks wall time or uptime).
package unnamed;

public final class Retry {
    public final int kind;

    public Retry(int kind) {
        this.kind = kind;
    }
}
