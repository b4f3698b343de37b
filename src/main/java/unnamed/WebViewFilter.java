package unnamed;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

/**
 * The chrome shim's tests on the activity's WebViews when it picks the background owner.
 * Kind 9 keeps WebViews that are attached to the window. Kind 10 keeps WebViews that are shown,
 * and the current owner even when it is not, so that a page already playing in the background
 * stays the owner.
 */
public final class WebViewFilter implements Function1 {
    public final ChromeShimHandler shim;
    public final int kind;

    /**
     * Only for kind 9, the one kind that never reads shim.
     */
    public WebViewFilter(int kind) {
        this(null, kind);
    }

    public WebViewFilter(ChromeShimHandler shim, int kind) {
        this.shim = shim;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        WebView webView = (WebView) value;
        if (kind == 9) {
            // Kind 9 checks attachment only, not visibility; every other kind takes the owner test
            // below.
            return webView.isAttachedToWindow();
        }
        WeakReference owner = (WeakReference) shim.subtitleState;
        if (owner != null && owner.get() == webView) {
            return true;
        }
        // Both checks are needed: VISIBLE alone passes when an ancestor is hidden, but isShown
        // does not.
        return webView.getVisibility() == View.VISIBLE && webView.isShown();
    }
}
