/*
 * Holds three optional choices for creating a credential, parsed from strings into option objects,
 * and a nullable boolean flag. getResidentKey combines the resident-key option with that flag, and
 * equals, hashCode and writeToParcel all use it. The result is that both ways of asking for a
 * required resident key behave the same in comparison and in the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CredentialOptions extends AbstractSafeParcelable {
    /**
     * Parcelable.Creator that the Android framework uses to rebuild instances read from a parcel.
     */
    public static final Parcelable.Creator<CredentialOptions> CREATOR = new ParcelCreatorGroup(22);
    public final AttestationOption attestation;
    /**
     * Can be null; only Boolean.TRUE affects getResidentKey, and only when residentKey is null.
     */
    public final Boolean requireResidentKey;
    public final ResidentKeyOption residentKey;
    public final AttachmentOption attachment;

    /**
     * Each null string leaves its field null. A non-null string that fromString rejects throws one
     * of the checked exceptions caught below, so construction fails rather than leaving a field
     * unset.
     */
    public CredentialOptions(String str, Boolean bool, String str2, String str3) {
        try {
            this.attestation = str == null ? null : AttestationOption.fromString(str);
            this.requireResidentKey = bool;
            this.attachment = str2 == null ? null : AttachmentOption.fromString(str2);
            this.residentKey = str3 != null ? ResidentKeyOption.fromString(str3) : null;
        } catch (UnsupportedAttestationOptionException | UnsupportedAttachmentOptionException | UnsupportedResidentKeyOptionException e) {
            // Wrapping the checked exception lets callers construct without declaring or catching
            // those exception types.
            throw new IllegalArgumentException(e);
        }
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof CredentialOptions)) {
            return false;
        }
        CredentialOptions credentialOptions = (CredentialOptions) obj;
        // Compares the derived resident key rather than the raw field. So (residentKey null, flag
        // true) equals (residentKey RESIDENT_KEY_REQUIRED, flag true), because both derive
        // RESIDENT_KEY_REQUIRED and the flags match.
        return EqualityUtil.equal(this.attestation, credentialOptions.attestation) && EqualityUtil.equal(this.requireResidentKey, credentialOptions.requireResidentKey) && EqualityUtil.equal(this.attachment, credentialOptions.attachment) && EqualityUtil.equal(getResidentKey(), credentialOptions.getResidentKey());
    }

    public final int hashCode() {
        AttachmentOption attachmentOption = this.attachment;
        // Hashes the same derived value that equals compares, so objects that compare equal also
        // hash equal.
        return Arrays.hashCode(new Object[]{this.attestation, this.requireResidentKey, attachmentOption, getResidentKey()});
    }

    // Falls back to "required" when only the legacy boolean flag is set.
    public final ResidentKeyOption getResidentKey() {
        ResidentKeyOption residentKeyOption = this.residentKey;
        if (residentKeyOption == null) {
            Boolean bool = this.requireResidentKey;
            // A false or null flag falls through and returns the null field. For example (null,
            // false) and (null, null) both give null, and (null, true) gives
            // RESIDENT_KEY_REQUIRED.
            if (bool != null && bool.booleanValue()) {
                return ResidentKeyOption.RESIDENT_KEY_REQUIRED;
            }
        }
        return residentKeyOption;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value from beginHeader must be passed to finishHeader after the last field, so every
        // field write belongs between these two calls.
        int header = ContextUtil.beginHeader(20293, parcel);
        AttestationOption attestationOption = this.attestation;
        // A null option is written as a null string under its field number, so the field is not
        // dropped.
        ContextUtil.writeString(parcel, 2, attestationOption == null ? null : attestationOption.value, false);
        ContextUtil.writeBoolean(parcel, 3, this.requireResidentKey);
        AttachmentOption attachmentOption = this.attachment;
        ContextUtil.writeString(parcel, 4, attachmentOption == null ? null : attachmentOption.value, false);
        // Writes the derived value, so a true flag with no explicit option is sent as the required
        // option's string.
        ContextUtil.writeString(parcel, 5, getResidentKey() != null ? getResidentKey().value : null, false);
        ContextUtil.finishHeader(header, parcel);
    }
}
