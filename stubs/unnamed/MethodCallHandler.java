package unnamed;

/** Flutter stand-in: MethodChannel.MethodCallHandler. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, FlutterResult result);
}
