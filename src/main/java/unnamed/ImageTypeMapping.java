/*
 * Holds a lookup array indexed by Glide image-type ordinal. It maps WEBP to 1, WEBP_A to 2,
 * ANIMATED_WEBP to 3 and every other type to 0, so a switch on these labels stays right if the
 * enum's order changes.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

// Lookup table from Glide's image types to switch labels for the WebP variants.
public abstract class ImageTypeMapping {
    public static final int[] $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType = new int[ImageHeaderParser.ImageType.values().length];

    static {
        // Each slot is filled in its own guard, so a constant missing at run time leaves its slot
        // 0 while the others are still set.
        try {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.WEBP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.WEBP_A.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.ANIMATED_WEBP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
