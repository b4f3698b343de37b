/*
 * Answers inset queries from the wrapped platform WindowInsets. applyToView does nothing.
 * ZERO_INSETS wraps InsetsDefaults.consumed() with no platform insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsImpl extends BaseInsetsImpl {

    public static final CompatWindowInsets ZERO_INSETS = CompatWindowInsets.wrap(InsetsDefaults.consumed(), null);

    public WindowInsetsImpl(CompatWindowInsets compatInsets, WindowInsets windowInsets) {
        super(compatInsets, windowInsets);
    }

    @Override
    public boolean isTypeVisible(int typeMask) {
        // Both queries translate the compat mask with InsetTypes.toPlatformType before asking the
        // platform. getInsetsForType then converts the result back through
        // CompatInsets.fromPlatform.
        return platformInsets.isVisible(InsetTypes.toPlatformType(typeMask));
    }

    @Override
    public CompatInsets getInsetsForType(int typeMask) {
        return CompatInsets.fromPlatform(
                platformInsets.getInsets(InsetTypes.toPlatformType(typeMask))
        );
    }

    @Override
    public final void applyToView(View root) {}
}
