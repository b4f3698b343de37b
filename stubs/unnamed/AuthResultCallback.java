// Stand-in for the auth plugin's reply.
package unnamed;

public interface AuthResultCallback {
    void success(Object result);

    void error(Throwable error);
}
