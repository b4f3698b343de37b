/*
 * Carries a flag, a label and two integer codes, and writes them as parcel fields 1 to 4 between a
 * header that is opened and then finished.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusInfo> CREATOR = new CreatorGroup(10);
    public final boolean enabled;
    public final String label;
    public final int modeCode;
    public final int typeCode;

    public StatusInfo(boolean z, String str, int i, int i2) {
        this.enabled = z;
        this.label = str;
        // Each code is stored as the converter's result minus one; for example, a converter result
        // of 1 is stored as 0.
        this.modeCode = BaseHolder.toModeIndex(i) - 1;
        this.typeCode = TypeCodes.toTypeIndex(i2) - 1;
    }

    @Override // unnamed.AbstractSafeParcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ContextUtil.beginHeader(20293, parcel);
        // Each int-sized field gets a header with size 4 before its raw value; the boolean is
        // written as 1 or 0.
        ContextUtil.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ContextUtil.writeString(parcel, 2, this.label, false);
        ContextUtil.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.modeCode);
        ContextUtil.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.typeCode);
        ContextUtil.finishHeader(header, parcel);
    }
}
