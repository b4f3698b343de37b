/*
 * Passes a WindowManager and a callback unchanged to its parent class's constructor.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowManagerWrapper extends MH0 {
    public WindowManagerWrapper(WindowManager windowManager, HH0 callback) {
        super(windowManager, callback);
    }
}
