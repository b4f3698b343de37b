// Stand-in for a custom tab's engagement-signals callback.
package unnamed;

import android.os.Bundle;

public interface ScrollListener {
    void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras);
}
