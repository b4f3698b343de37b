// Stand-in for the camera library's stream specification.
package unnamed;

import android.util.Range;
import android.util.Size;

public final class CameraConfig {
    public final Size resolution;
    public final Size originalConfiguredResolution;
    public final DynamicRange dynamicRange;
    public final int sessionType;
    public final Range expectedFrameRateRange;
    public final SessionExtras implementationOptions;
    public final boolean zslDisabled;

    public CameraConfig(Size resolution, Size originalConfiguredResolution, DynamicRange dynamicRange, int sessionType,
                        Range expectedFrameRateRange, SessionExtras implementationOptions, boolean zslDisabled) {
        this.resolution = resolution;
        this.originalConfiguredResolution = originalConfiguredResolution;
        this.dynamicRange = dynamicRange;
        this.sessionType = sessionType;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.implementationOptions = implementationOptions;
        this.zslDisabled = zslDisabled;
    }
}
