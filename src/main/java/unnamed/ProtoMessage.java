/*
 * Creates one shared default instance at class load and registers it through zbuf.zbD. zbb
 * switches on i - 1: 0 gives byte 1, 2 builds a value from the default with two option classes, 3
 * a new instance, 4 a builder on the default, 5 the default. Any other value gives null.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ProtoMessage extends zbuf implements zbvn {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int zbd;
    private Object zbe;

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        // DEFAULT_INSTANCE is assigned before registration, so zbb can use it from then on.
        zbuf.zbD(ProtoMessage.class, protoMessage);
    }

    public ProtoMessage() {
        this.zbd = 0;
    }

    @Override
    public final Object zbb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", PrimaryOption.class, SecondaryOption.class});
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
