/*
 * Unchecked exception type that carries only a message string.
 */
package unnamed;

public final class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}
