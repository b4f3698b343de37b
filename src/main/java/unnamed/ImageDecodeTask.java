package unnamed;

import android.graphics.Bitmap;

import com.zenrirel.webaura.WebviewMediaService;

/**
 * Runs on the service's main handler with the bitmap DispatchTask decoded: it becomes the
 * notification's large icon and the session's art.
 */
public final class ImageDecodeTask implements Runnable {

    public final WebviewMediaService service;
    public final int key;
    public final Bitmap bitmap;
    public final byte[] bytes;
    public final int kind;

    public ImageDecodeTask(WebviewMediaService service, int key, Bitmap bitmap, byte[] bytes, int kind) {
        this.service = service;
        this.key = key;
        this.bitmap = bitmap;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Bytes that did not decode change nothing; a result for a key that is no longer the
        // pending one was overtaken by newer artwork and is dropped.
        if (service.getDestroyed() || bitmap == null || key != service.getPendingArtworkKey()) {
            // A service already destroyed is left alone as well.
            return;
        }
        // The artwork and its key are stored before refreshSession, so the refresh reads the new
        // bitmap.
        service.setArtwork(bitmap);
        service.setLastArtworkKey(key);
        service.refreshSession();
    }
}
