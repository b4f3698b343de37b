// Stand-in for the library's message dispatcher: it sends an encoded message, tagged or with a callback.
package unnamed;

public interface MessageDispatcher {
    void send(Object message, int tag);

    void dispatch(Object message, DispatchCallback callback);

    void dispatchForResult(Object message, ResultCallback callback);
}
