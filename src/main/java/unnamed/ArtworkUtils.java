package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Drawing helpers shared by the audio widgets.
 */
public final class ArtworkUtils {
    // Side of the square background. The layouts crop it to the widget, so a small size is enough
    // for a blurred image and keeps the RemoteViews parcel light.
    public static final int GLASS_SIZE = 128;

    private ArtworkUtils() {
    }

    /**
     * Builds the frosted background behind an audio widget. The artwork is blurred by shrinking it
     * to 8 x 8 pixels and stretching it back with filtering, then veiled with translucent black in
     * dark mode or translucent white in light mode. A null or recycled artwork gives the plain
     * base colour under the same veil, so the widget never shows an empty background.
     */
    public static Bitmap makeGlassBackground(Bitmap artwork, boolean dark) {
        Bitmap glass = Bitmap.createBitmap(GLASS_SIZE, GLASS_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(glass);
        canvas.drawColor(dark ? 0xFF1B1F27 : 0xFFE9EEF4);
        if (artwork != null && !artwork.isRecycled()) {
            // An artwork already 8 x 8 comes back as itself, which the recycle check below relies
            // on.
            Bitmap tiny = Bitmap.createScaledBitmap(artwork, 8, 8, true);
            // A null source rect stretches the whole 8 x 8 bitmap over the square; filtering
            // smooths its blocks into a blur.
            canvas.drawBitmap(tiny, null, new Rect(0, 0, GLASS_SIZE, GLASS_SIZE), new Paint(Paint.FILTER_BITMAP_FLAG));
            // The caller still shows the artwork, so only the scaled copy may be freed.
            if (tiny != artwork) {
                tiny.recycle();
            }
        }
        // The veil is drawn on both paths; alpha 0x8C is 140 of 255, about 55 percent.
        canvas.drawColor(dark ? 0x8C000000 : 0x8CFFFFFF);
        return glass;
    }
}
