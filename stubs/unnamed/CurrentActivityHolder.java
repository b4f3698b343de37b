// Stand-in for a library plugin that holds its current activity (the volume stream is set on it).
package unnamed;

import android.app.Activity;

public final class CurrentActivityHolder {
    public Activity activity;
}
