package unnamed;

import android.content.Intent;

/** Flutter stand-in: PluginRegistry.NewIntentListener. */
public interface NewIntentListener {
    boolean onNewIntent(Intent intent);
}
