// Stand-in for Firestore's AsyncEventListener: a listener that can be muted, in front of the user's listener.
package unnamed;

public final class ExecutorListener {
    public volatile boolean muted;
    public Delegate delegate;

    public interface Delegate {
        void onEvent(Object value, StoreException error);
    }
}
