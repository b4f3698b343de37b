/*
 * Declares an IInterface whose methods pass floats, strings, lists, boolean flags, wrapped
 * objects, a listener and a configuration object. No behaviour is defined here; implementations
 * supply it.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzble;
import com.google.android.gms.internal.ads.zzboo;

import java.util.List;

public interface VideoControllerApi extends IInterface {
    float zze();

    String zzf();

    List zzg();

    void zzh(String value);

    void zzi();

    void zzj(boolean flag);

    void zzk();

    void zzl(String value, WrappedObject wrapper);

    void zzm(RemoteListener listener);

    void zzn(WrappedObject wrapper, String value);

    void zzo(zzboo value);

    void zzp(boolean flag);

    void zzq(float value);

    void zzr(String value);

    void zzs(zzble value);

    void zzt(String value);

    void zzu(RemoteConfiguration configuration);

    boolean zzv();
}
