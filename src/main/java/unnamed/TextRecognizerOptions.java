/*
 * A message type with one default instance, registered with zbuf when the class is initialized.
 * zbb dispatches on dynamicMethod. It can return the memoized initialization byte, a value built
 * by zbA from DEFAULT_INSTANCE, a new instance, a builder, or the default instance. Other codes
 * set that byte according to whether arg1 is null.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbadm;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class TextRecognizerOptions extends zbuf implements zbvn {

    private static final TextRecognizerOptions DEFAULT_INSTANCE;
    private int flags = 0;
    private Object value;
    /**
     * The byte starts at 2, and the default branch of zbb replaces it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private zbun fields = zbuf.zby();

    @Override
    public final Object zbb(int dynamicMethod, Object arg1, Object arg2) {
        // Codes are shifted down by one: dynamicMethod 1 reaches case 0 and 6 reaches case 5.
        // Example: dynamicMethod 2 becomes 1, matches no case, and takes the default branch, as
        // does 7.
        switch (dynamicMethod - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", "", zbadm.class};
                return zbuf.zbA(DEFAULT_INSTANCE, "", objArr);
            default:
                // A null arg1 records 0, and any other value records 1. Both paths return null.
                if (arg1 == null) {
                    this.memoizedIsInitialized = 0;
                    return null;
                }
                this.memoizedIsInitialized = 1;
                return null;
            case 3:
                return new TextRecognizerOptions();
            case 4:
                return new TextRecognizerOptionsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        // The instance is stored in DEFAULT_INSTANCE before zbD receives it. Both steps run once,
        // during class initialization.
        TextRecognizerOptions myObj = new TextRecognizerOptions();
        DEFAULT_INSTANCE = myObj;
        zbuf.zbD(TextRecognizerOptions.class, myObj);
    }
}
