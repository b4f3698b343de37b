package unnamed;

import java.util.Map;

/** Flutter stand-in: a decoded method call, its name and its arguments (a map, or one value). */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument; null when there are no arguments or no such key. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // Flutter also reads JSONObject arguments by key; this stub throws for them.
        throw new ClassCastException("arguments are not a map: " + arguments.getClass().getName());
    }
}
