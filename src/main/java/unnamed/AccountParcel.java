/*
 * Holds an account record and writes it to an Android Parcel as one header-wrapped object with
 * four numbered fields, in the order version, type, name, account. When no account is passed but a
 * name is, the constructor builds the account from that name.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class AccountParcel extends ParcelableBase {

    public static final Parcelable.Creator<AccountParcel> CREATOR = new IndexedParcelCreator(22);

    public final int version;
    public final int type;
    public final String name;
    public final Account account;

    public AccountParcel(int version, int type, String name, Account account) {
        this.version = version;
        this.type = type;
        this.name = name;
        // A null account with a non-empty name yields an Account of type "com.google". A null
        // account with an empty or null name leaves account null.
        if (account == null && !TextUtils.isEmpty(name)) {
            this.account = new Account(name, "com.google");
        } else {
            this.account = account;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value returned here must be passed to finishObjectHeader, so every field write has
        // to sit between the two calls.
        int x = ParcelWriter.beginObjectHeader(20293, out);
        // Each int field is a header carrying its field id, followed by the raw int.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(version);
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(type);
        ParcelWriter.writeString(out, 3, name, false);
        ParcelWriter.writeParcelable(out, 4, account, flags, false);
        ParcelWriter.finishObjectHeader(x, out);
    }
}
