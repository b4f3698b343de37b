/*
 * An abstract callback that receives one Parcelable result through onResult.
 */
package unnamed;

import android.os.Parcelable;

public abstract class ParcelableCallback {
    public abstract void onResult(Parcelable result);
}
