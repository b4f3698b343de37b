/*
 * Immutable holder of two ints and a label, written to a Parcel as one header-wrapped object with
 * field ids 1, 2 and 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelPayload extends AbstractSafeParcelable {
    public final int code;
    public final int count;
    public final String label;

    public ParcelPayload(int code, int count, String label) {
        this.code = code;
        this.count = count;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The position returned here is passed to finishObjectHeader at the end, so every field
        // write must come between these two calls.
        int begin = ContextUtil.beginObjectHeader(20293, out);
        // Each int field is preceded by a header giving its id and a size of 4, matching the four
        // bytes writeInt stores.
        ContextUtil.writeHeader(out, 1, 4);
        out.writeInt(this.code);
        ContextUtil.writeHeader(out, 2, 4);
        out.writeInt(this.count);
        ContextUtil.writeString(out, 3, this.label, false);
        ContextUtil.finishObjectHeader(begin, out);
    }

    public static final Parcelable.Creator<ParcelPayload> CREATOR = new SafeParcelCreator(1);
}
