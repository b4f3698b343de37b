// Stand-in for the library's message listener.
package unnamed;

public interface MessageListener {
    void onMessage(int what, Object message);
}
