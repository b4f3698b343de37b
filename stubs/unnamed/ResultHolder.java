// Stand-in for an activity result contract's synchronous result.
package unnamed;

public final class ResultHolder {
    public Object value;
}
