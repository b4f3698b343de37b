// Stand-in for two library helpers under one name: emoji2's load callback, and the auth plugin's token-result map.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class CallbackHelper {
    public abstract void onFailed(Throwable error);

    public static Map<String, Object> toTokenResultMap(TokenResult result) {
        Map<String, Object> out = new HashMap<>();
        out.put("token", result.token);
        out.put("expirationTimestamp", result.expirationTimestamp);
        out.put("signInProvider", result.signInProvider);
        out.put("claims", result.claims);
        return out;
    }
}
