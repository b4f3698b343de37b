/*
 * Holds two static values built once when the class loads and shared by all users: a splitter on
 * the newline character and an IndexedFunction made with 15.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_common.zzv;

public abstract class LineConstants {
    public static final zzv lineSplitter;
    public static final IndexedFunction factory;

    static {
        final zzv newlineSplitter = zzv.zza("\n");
        lineSplitter = newlineSplitter;
        factory = new IndexedFunction(15);
    }
}
