package unnamed;

/**
 * Flutter stand-in: GeneratedPluginRegistrant, which Flutter's tool writes from the Dart side's
 * pub plugins. None of those plugins is part of this tree, so it registers nothing here.
 */
public final class ContextSwitcher {
    private ContextSwitcher() {
    }

    public static void registerPlugins(EngineHandle engine) {
    }
}
