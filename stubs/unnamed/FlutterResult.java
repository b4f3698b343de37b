package unnamed;

/** Flutter stand-in: MethodChannel.Result, the one reply a handler owes each call. */
public interface FlutterResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
