// Stand-in for the transport library's synchronization guard.
package unnamed;

public interface ErrorReporter {
}
