/*
 * Hears an activity result and reports whether it was handled.
 */
package unnamed;

import android.content.Intent;

/** Flutter stand-in: PluginRegistry.ActivityResultListener. */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
