// Stand-in for the camera library's frame metadata: get reads one capture-result value.
package unnamed;

import android.hardware.camera2.CaptureResult;

import java.util.Map;

public final class FrameMetadata {
    private final Map<CaptureResult.Key, Object> values;

    public FrameMetadata(Map<CaptureResult.Key, Object> values) {
        this.values = values;
    }

    public Object get(CaptureResult.Key key) {
        return values.get(key);
    }
}
