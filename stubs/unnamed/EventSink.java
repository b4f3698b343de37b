// Stand-in for the library's stream callback: the first message and each one after it.
package unnamed;

public interface EventSink {
    void onFirst(Object data);

    void onNext(Object data);
}
