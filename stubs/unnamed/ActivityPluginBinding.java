package unnamed;

/** Flutter stand-in: ActivityPluginBinding; ActivityBindingImpl is the engine's implementation. */
public interface ActivityPluginBinding {
}
