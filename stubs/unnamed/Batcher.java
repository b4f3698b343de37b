// Stand-in for the transport library's clock (the kind picks wall time or uptime).
package unnamed;

public final class Batcher {
    public final int kind;

    public Batcher(int kind) {
        this.kind = kind;
    }
}
