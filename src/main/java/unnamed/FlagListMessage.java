/*
 * Message type with a flag, a string and a list of entries, whose one shared default instance is
 * created and registered with the base class when the class loads. The base class drives it
 * through zbb, which turns an operation code into a constant byte, a schema object, a fresh
 * instance, a builder seeded from the default, or the default itself.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class FlagListMessage extends zbuf implements zbvn {
    private static final FlagListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean flag;
    private String stringValue = "";
    private zbun entries = zbuf.zby();

    static {
        FlagListMessage flagListMessage = new FlagListMessage();
        DEFAULT_INSTANCE = flagListMessage;
        zbuf.zbD(FlagListMessage.class, flagListMessage);
    }

    @Override // com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf
    public final Object zbb(int operation, Object first, Object second) {
        // Codes are shifted down by one before matching: operation 1 gives the byte 1, 3 the
        // schema, 4 a new instance, 5 a builder and 6 the default; 2 and any other code give null.
        int op = operation - 1;
        if (op == 0) {
            return (byte) 1;
        }
        if (op == 2) {
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        if (op == 3) {
            return new FlagListMessage();
        }
        if (op == 4) {
            return new FlagListMessageBuilder(DEFAULT_INSTANCE);
        }
        if (op != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
