// Stand-in for the auth plugin's error conversions.
package unnamed;

public final class AuthErrors {
    private AuthErrors() {
    }

    public static Exception noCurrentUser() {
        return new IllegalStateException("No user currently signed in.");
    }

    public static Exception fromException(Exception error) {
        return error;
    }
}
