package unnamed;

import android.content.Context;

/** Flutter stand-in: FlutterEngine, with its Dart executor (the messenger) and its plugin list. */
public final class EngineHandle {
    public final DartExecutor executor;
    public final PluginRegistry plugins;

    public EngineHandle(Context context) {
        DartMessenger messenger = new DartMessenger();
        this.executor = new DartExecutor(messenger);
        this.plugins = new PluginRegistry(context.getApplicationContext(), messenger);
    }
}
