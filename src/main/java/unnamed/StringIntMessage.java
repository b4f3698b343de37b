/*
 * Message type with an int and a string, whose one shared default instance is created and
 * registered with the base class when the class loads. The base class calls zbb with an operation
 * code to get a constant byte, a schema object, a fresh instance, a builder seeded from the
 * default, or the default itself.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class StringIntMessage extends zbuf implements zbvn {
    private static final StringIntMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int intValue;
    private String stringValue = "";

    static {
        StringIntMessage stringIntMessage = new StringIntMessage();
        DEFAULT_INSTANCE = stringIntMessage;
        zbuf.zbD(StringIntMessage.class, stringIntMessage);
    }

    @Override // com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf
    public final Object zbb(int operation, Object first, Object second) {
        // Codes are shifted down by one: operation 1 gives the byte 1, 3 the schema, 4 a new
        // instance, 5 a builder and 6 the default; others give null.
        int op = operation - 1;
        if (op == 0) {
            return (byte) 1;
        }
        if (op == 2) {
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (op == 3) {
            return new StringIntMessage();
        }
        if (op == 4) {
            return new StringIntMessageBuilder(DEFAULT_INSTANCE);
        }
        if (op != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
