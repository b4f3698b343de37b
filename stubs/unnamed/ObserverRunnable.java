// Stand-in for the library's observer runnable; kind 24 hands an observer a value.
package unnamed;

public final class ObserverRunnable implements Runnable {
    private final int kind;
    private final StateObserver observer;
    private final ObservedState value;

    public ObserverRunnable(int kind, StateObserver observer, ObservedState value) {
        this.kind = kind;
        this.observer = observer;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 24) {
            observer.onNewData(value);
        }
    }
}
