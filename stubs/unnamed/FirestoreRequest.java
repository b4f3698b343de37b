// Stand-in for the Firestore plugin's reply: one success or one error per request.
package unnamed;

public interface FirestoreRequest {
    void success(Object result);

    void error(Throwable error);
}
