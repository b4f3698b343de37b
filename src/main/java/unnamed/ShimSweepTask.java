package unnamed;

import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.zenrirel.webaura.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The sweep posted after a pause or a PiP entry. It goes over the activity's WebViews: the
 * background owner is kept running, and every other page is told it is not the owner, so that only
 * one page plays in the background.
 */
public final class ShimSweepTask implements Runnable {
    public final ChromeShimHandler shim;
    public final int kind;

    public ShimSweepTask(ChromeShimHandler shim, int kind) {
        this.shim = shim;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Clears the pending slot only if it still holds this task, so a newer sweep posted since
        // is kept.
        if (shim.sweepTask == this) {
            shim.sweepTask = null;
        }
        MainActivity activity = (MainActivity) shim.activityRef;
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        View decor = window.getDecorView();
        if (decor == null) return;

        ArrayList<WebView> webViews = new ArrayList<>();
        ChromeShimHandler.collectWebViews(decor, webViews);

        WeakReference owner = (WeakReference) shim.subtitleState;
        WebView ownerView = owner != null ? (WebView) owner.get() : null;
        for (WebView webView : webViews) {
            if (webView == ownerView) {
                // The owner is resumed so it keeps running; with no owner, every page is told it
                // is not the owner.
                ChromeShimHandler.resumeWebView(webView);
            } else {
                try {
                    // A throwing WebView is skipped so the rest are still told.
                    webView.evaluateJavascript("try{window.__waBackgroundOwner=false;}catch(e){}", null);
                } catch (Throwable ignored) {}
            }
        }
    }
}
