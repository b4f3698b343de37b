// Stand-in for FirebaseFirestoreException: a message, an error code and a cause.
package unnamed;

public final class StoreException extends Exception {
    public final StoreErrorCode code;

    public StoreException(String message, StoreErrorCode code, Throwable cause) {
        super(message, cause);
        // Firestore rejects a null code; this stub keeps it.
        this.code = code;
    }
}
