// Stand-in for the library's result callback: the one answer a dispatched request or an activity result gets.
package unnamed;

public interface ResultCallback {
    void onResult(Object result);
}
