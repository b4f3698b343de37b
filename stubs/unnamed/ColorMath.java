// Stand-in for the media library's small utilities: clamping and the empty byte array.
package unnamed;

public final class ColorMath {
    public static final byte[] EMPTY = new byte[0];

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
