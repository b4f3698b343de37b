// Stand-in for CameraX's DeviceQuirks: the quirks this device has, by class.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class QuirkRegistry {
    public static final Map<Class<?>, Object> quirks = new HashMap<>();

    private QuirkRegistry() {
    }
}
