// Stand-in for the libraries' precondition and error-reporting helpers.
package unnamed;

public final class CheckUtils {
    private CheckUtils() {
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static void reportError(FirestoreRequest request, Exception error) {
        request.error(error);
    }
}
