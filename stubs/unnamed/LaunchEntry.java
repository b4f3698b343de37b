// Stand-in for a registered launcher's entry: the callback its results go to.
package unnamed;

public final class LaunchEntry {
    public ResultCallback callback;
}
