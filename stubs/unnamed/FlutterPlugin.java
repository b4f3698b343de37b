package unnamed;

import android.content.Context;

/** Flutter stand-in: FlutterPlugin and the engine binding it gets when it is added. */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * Only context and messenger; Flutter's binding also gives engine, textures, platform views,
     * assets.
     */
    final class FlutterPluginBinding {
        public final Context applicationContext;
        public final BufferChannel binaryMessenger;

        public FlutterPluginBinding(Context applicationContext, BufferChannel binaryMessenger) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BufferChannel getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
