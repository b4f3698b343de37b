/*
 * Declares three argument-less callbacks for destroy, pause and resume events.
 */
package unnamed;

public interface LifecycleCallbacks {
    void onDestroy();

    void onPause();

    void onResume();
}
