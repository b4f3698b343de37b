package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Flutter stand-in: the engine's plugin list, which attaches each plugin added to it. */
public final class PluginRegistry {
    private final Context applicationContext;
    private final BufferChannel messenger;
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    /** The attached activity's binding; null while no activity is attached. */
    public ActivityBindingImpl activityBinding;

    public PluginRegistry(Context applicationContext, BufferChannel messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }

    /**
     * Duplicates are added, while Flutter's registry ignores an already added plugin.
     */
    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger));
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /**
     * A previous activity is not detached first, unlike Flutter's registry.
     */
    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityBindingImpl(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    /**
     * Unlike Flutter's removal, activity-aware plugins are not detached from the activity.
     */
    public void removeAll() {
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
