// Stand-in for the library's message codec: a config source encoded as a JSON string.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class MessageCodec {
    private MessageCodec() {
    }

    public static String encode(ConfigSource source) {
        try {
            Map properties = source.getProperties();
            JSONObject json = new JSONObject(properties == null ? new java.util.HashMap() : properties);
            json.put("active", source.isActive());
            json.put("timeout", source.getTimeout());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Config source cannot be encoded", e);
        }
    }
}
