// Stand-in for CameraX's EncodeException.
package unnamed;

public final class EncodeError extends Exception {
    public EncodeError(String message, Throwable cause) {
        super(message, cause);
    }
}
