/*
 * Handles the result of an asynchronous PixelCopy request into a bitmap. The callback receives
 * only a status code, so every capture parameter is stored at construction. A successful,
 * non-blank copy is delivered directly. Otherwise the bitmap is recycled and the WebView drawing
 * path is tried if a WebView was given. The plain view drawing path is used when there is no
 * WebView or that attempt returns false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.PixelCopy;
import android.view.View;
import android.webkit.WebView;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final SnapshotHandler capturer;
    public final View view;
    public final FlutterResult result;
    public final int width;
    public final int height;
    public final int left;
    public final WebView webView;
    public final Rect bounds;

    public PixelCopyListener(SnapshotHandler capturer, Bitmap bitmap, int width, int height, int left, FlutterResult result, WebView webView, Rect bounds, View view) {
        this.capturer = capturer;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.left = left;
        this.result = result;
        this.webView = webView;
        this.bounds = bounds;
        this.view = view;
    }

    @Override
    public final void onPixelCopyFinished(int value) {
        final SnapshotHandler capturer = this.capturer;
        final Bitmap bitmap = this.bitmap;
        final int width = this.width;
        final int height = this.height;
        final int left = this.left;
        final FlutterResult result = this.result;
        // Status 0 is PixelCopy.SUCCESS. A successful copy that is still blank is treated as a
        // failure.
        if(value == 0 && !SnapshotHandler.isBlank(bitmap)) {
            capturer.deliver(bitmap, width, height, left, result);
            return;
        }
        // Recycled before the fallbacks, which receive only dimensions and not this bitmap. It
        // must not be used after this point.
        bitmap.recycle();
        // fall back to the WebView capture, then to the plain view
        final WebView webView = this.webView;
        final Rect rect = this.bounds;
        if(webView == null || !capturer.drawWebView(webView, rect, width, height, left, result)) {
            capturer.drawView(this.view, rect, width, height, left, result);
        }
    }
}
