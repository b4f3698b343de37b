package unnamed;

/** Flutter stand-in: a named channel on the engine's messenger, in both directions. */
public final class MethodChannel {
    public final BufferChannel messenger;
    public final String name;

    public MethodChannel(BufferChannel messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Dart's calls on this channel go to the handler; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        ((DartMessenger) messenger).setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, FlutterResult callback) {
        ((DartMessenger) messenger).sendToDart(name, method, arguments, callback);
    }
}
