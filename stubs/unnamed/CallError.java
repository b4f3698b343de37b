// Stand-in for the Firestore plugin's FlutterError: an error with a code, a message and details for Dart.
package unnamed;

public final class CallError extends RuntimeException {
    public final String code;
    public final Object details;

    public CallError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
