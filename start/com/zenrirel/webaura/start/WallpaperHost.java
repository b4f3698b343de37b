package com.zenrirel.webaura.start;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Android host stand-in for the device's wallpaper service. Robolectric 4.18.1's own
 * WallpaperManager shadow names a class of SDK 36, so on SDK 35 WallpaperManager cannot load with
 * it; this shadow takes its place and keeps the image set for each screen.
 */
@Implements(WallpaperManager.class)
public class WallpaperHost {
    /** The image on each screen, by WallpaperManager.FLAG_SYSTEM / FLAG_LOCK. */
    public static final Map<Integer, Bitmap> screens = new HashMap<>();

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        // Each screen whose bit is set in which gets the same image, so a which with neither bit
        // stores nothing.
        for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
            if ((which & flag) != 0) {
                screens.put(flag, fullImage);
            }
        }
        // Returns the same id on every call, even when no screen was set.
        return 1;
    }

    @Resetter
    public static void reset() {
        // The map is static, so it is cleared between tests.
        screens.clear();
    }
}
