// Stand-in for the auth plugin's app argument.
package unnamed;

public final class AuthRequest {
    public String appName;
}
