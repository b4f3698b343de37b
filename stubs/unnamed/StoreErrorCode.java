// Stand-in for FirebaseFirestoreException.Code.
package unnamed;

public enum StoreErrorCode {
    INVALID_ARGUMENT
}
