package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Serves com.zenrirel.webaura/webview_snapshot. capture{maxWidth} answers the page's WebView (the
 * largest one in the window) as PNG bytes, scaled down to maxWidth when it is wider. PixelCopy
 * reads the window's pixels on the worker thread; a failed or blank copy falls back to drawing
 * the WebView, and when that is blank too, to drawing the window's view and cutting the WebView's
 * area out of it. Every capture answers once.
 */
public final class SnapshotHandler implements MethodCallHandler {
    public Activity activity;
    // Started on the first capture; cleanUpFlutterEngine quits it.
    public final Lazy workerThread = LazyKt.lazy(() -> {
        HandlerThread thread = new HandlerThread("webview-snapshot");
        thread.start();
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SnapshotHandler(Activity activity) {
        this.activity = activity;
    }

    @Override // unnamed.MethodCallHandler
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        if (!"capture".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Activity activity = this.activity;
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            result.error("NO_ACTIVITY", "No activity to capture", null);
            return;
        }
        View decor = window.getDecorView();
        ArrayList<WebView> webViews = new ArrayList<>();
        ChromeShimHandler.collectWebViews(decor, webViews);
        WebView webView = null;
        // A long area cannot overflow. Only a shown WebView with area above 0 wins, so width and
        // height are above 0 for createBitmap; ties keep the first found.
        long largestArea = 0;
        for (WebView candidate : webViews) {
            long area = (long) candidate.getWidth() * candidate.getHeight();
            if (candidate.isShown() && area > largestArea) {
                webView = candidate;
                largestArea = area;
            }
        }
        if (webView == null) {
            result.error("NO_WEBVIEW", "No WebView to capture", null);
            return;
        }
        // A missing or non-numeric maxWidth becomes 0, meaning no limit; a fractional one is cut,
        // 320.7 to 320.
        Object maxWidthArg = call.argument("maxWidth");
        int maxWidth = maxWidthArg instanceof Number ? ((Number) maxWidthArg).intValue() : 0;
        int width = webView.getWidth();
        int height = webView.getHeight();
        int[] location = new int[2];
        // Window coordinates, used alike by PixelCopy and by drawView.
        webView.getLocationInWindow(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + width, location[1] + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        PixelCopyListener listener = new PixelCopyListener(this, bitmap, width, height, maxWidth, result, webView, bounds, decor);
        // PixelCopy of a window needs API 26; older versions go straight to the fallbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The listener runs on the worker, so the fallbacks may block there waiting for
                // the main thread.
                Handler worker = new Handler(((HandlerThread) workerThread.getValue()).getLooper());
                PixelCopy.request(window, bounds, bitmap, listener, worker);
                return;
            } catch (RuntimeException e) {
                // The window has no surface to copy from: go on with the fallbacks.
            }
        }
        // Older versions and a throwing request take the failure path into the fallbacks.
        listener.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_INVALID);
    }

    /**
     * True when every sampled pixel is transparent or black, which is what a copy of a surface
     * that drew nothing reads back.
     */
    public static boolean isBlank(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Samples about a 32 by 32 grid: 1080 px wide gives step 33 and 33 columns; under 32 px,
        // every pixel is read.
        int stepX = Math.max(1, width / 32);
        int stepY = Math.max(1, height / 32);
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                // Only non-transparent, non-black pixels count, so a page drawn all black also
                // reads blank.
                if (Color.alpha(pixel) != 0 && (pixel & 0xFFFFFF) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Scales the image down to maxWidth (0: no limit), encodes it as PNG and answers it. */
    public void deliver(Bitmap bitmap, int width, int height, int maxWidth, FlutterResult result) {
        try {
            Bitmap image = bitmap;
            // Only wider images are scaled, and the ratio is kept: 1080 x 2160 with maxWidth 540
            // becomes 540 x 1080. There is always at least one row.
            if (maxWidth > 0 && width > maxWidth) {
                int scaledHeight = Math.max(1, Math.round((float) height * maxWidth / width));
                image = Bitmap.createScaledBitmap(bitmap, maxWidth, scaledHeight, true);
                bitmap.recycle();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The bitmap passed in is recycled on both paths; callers must not use it after
            // deliver.
            image.recycle();
            byte[] png = out.toByteArray();
            onMain(() -> result.success(png));
        } catch (RuntimeException e) {
            onMain(() -> result.error("SNAPSHOT_FAILED", String.valueOf(e.getMessage()), null));
        }
    }

    /**
     * The first fallback: draws the WebView itself at its scroll position. False when that fails
     * or draws nothing, so the caller goes on to the plain view.
     */
    public boolean drawWebView(WebView webView, Rect bounds, int width, int height, int maxWidth, FlutterResult result) {
        Bitmap drawn = drawOnMain(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The WebView draws its content at its scroll offsets; shifting back puts the visible
            // part at 0,0.
            canvas.translate(-webView.getScrollX(), -webView.getScrollY());
            webView.draw(canvas);
            return bitmap;
        });
        if (drawn == null) {
            return false;
        }
        if (isBlank(drawn)) {
            drawn.recycle();
            return false;
        }
        deliver(drawn, width, height, maxWidth, result);
        return true;
    }

    /** The last fallback: draws the window's view and keeps the WebView's area (bounds). */
    public void drawView(View view, Rect bounds, int width, int height, int maxWidth, FlutterResult result) {
        Bitmap drawn = drawOnMain(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Moves the WebView's top-left to 0,0; the bitmap's size cuts off the rest.
            canvas.translate(-bounds.left, -bounds.top);
            view.draw(canvas);
            return bitmap;
        });
        if (drawn == null) {
            onMain(() -> result.error("SNAPSHOT_FAILED", "The view could not be drawn", null));
            return;
        }
        deliver(drawn, width, height, maxWidth, result);
    }

    // Views are drawn on the main thread. From the worker this waits for it, up to 5 s; null
    // when drawing failed or took longer.
    private Bitmap drawOnMain(Callable<Bitmap> draw) {
        FutureTask<Bitmap> task = new FutureTask<>(draw);
        // On the main thread the draw runs at once: posting and then blocking in get would wait on
        // itself until the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
        try {
            return task.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            // cancel(false) keeps a draw that is still queued from running later; one already
            // running is not interrupted.
            task.cancel(false);
            return null;
        }
    }

    // Replies go to Dart on the main thread.
    private void onMain(Runnable reply) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reply.run();
        } else {
            mainHandler.post(reply);
        }
    }
}
