// Stand-in for the media library's bit reader over a byte array (most significant bit first).
package unnamed;

public final class BitReader {
    private final byte[] data;
    private final int limit;
    private int byteOffset;
    private int bitOffset;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bitsLeft() {
        return (limit - byteOffset) * 8 - bitOffset;
    }

    public int getBitPosition() {
        return byteOffset * 8 + bitOffset;
    }

    public boolean readBit() {
        boolean bit = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
        skipBits(1);
        return bit;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | (readBit() ? 1 : 0);
        }
        return value;
    }

    public void skipBits(int count) {
        int position = getBitPosition() + count;
        byteOffset = position / 8;
        bitOffset = position % 8;
    }

    public void skipBytes(int count) {
        skipBits(count * 8);
    }

    public void byteAlign() {
        if (bitOffset != 0) {
            bitOffset = 0;
            byteOffset++;
        }
    }

    /** Reads length whole bytes into out, from a byte boundary. */
    public void readBytesInto(int length, byte[] out) {
        // A reader in mid-byte moves to the next boundary here, where the media library's
        // readBytes requires the reader to already be on one.
        byteAlign();
        System.arraycopy(data, byteOffset, out, 0, length);
        byteOffset += length;
    }
}
