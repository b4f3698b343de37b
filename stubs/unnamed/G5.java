// Stand-in for the camera library's frame metadata: c reads one capture-result value.
package unnamed;

import android.hardware.camera2.CaptureResult;

import java.util.Map;

public final class G5 {
    private final Map<CaptureResult.Key, Object> values;

    public G5(Map<CaptureResult.Key, Object> values) {
        this.values = values;
    }

    public Object c(CaptureResult.Key key) {
        return values.get(key);
    }
}
