package unnamed;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/** Formats one byte as two lower-case hex digits (the transform of the signing digest's join). */
public final class HexByteFormatter implements Function1<Byte, CharSequence> {
    public final int radix;

    public HexByteFormatter(int radix) {
        this.radix = radix;
    }

    @Override
    public final CharSequence invoke(Byte value) {
        // %02x formats a Byte's eight bits, so -1 gives "ff" and 10 gives "0a".
        return String.format(Locale.ROOT, "%02x", value);
    }
}
