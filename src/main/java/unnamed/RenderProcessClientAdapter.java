/*
 * Forwards WebView render-process responsive and unresponsive callbacks to a
 * RenderProcessListener, handing it a RenderProcessHandle in place of the platform object. Handles
 * live in a shared WeakHashMap keyed by the process, so a process yields the same handle across
 * callbacks while it stays reachable.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class RenderProcessClientAdapter extends WebViewRenderProcessClient {

    public final RenderProcessListener listener;

    public RenderProcessClientAdapter(RenderProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onRenderProcessResponsive(WebView view,
            WebViewRenderProcess renderProcess) {
        // reuse the handle already wrapping this render process, if any
        WeakHashMap cache = RenderProcessHandle.cache;
        RenderProcessHandle handle = (RenderProcessHandle) cache.get(renderProcess);
        if (handle == null) {
            handle = new RenderProcessHandle();
            // The handle refers to the process only weakly, so it does not keep its own map key
            // alive and the entry can still be cleared.
            handle.processRef = new WeakReference<>(renderProcess);
            cache.put(renderProcess, handle);
        }
        listener.onRenderProcessResponsive(view, handle);
    }

    @Override
    public final void onRenderProcessUnresponsive(WebView view,
            WebViewRenderProcess renderProcess) {
        WeakHashMap cache = RenderProcessHandle.cache;
        // This is the same lookup as the responsive path, so both callbacks share one handle per
        // process.
        RenderProcessHandle handle = (RenderProcessHandle) cache.get(renderProcess);
        if (handle == null) {
            handle = new RenderProcessHandle();
            handle.processRef = new WeakReference<>(renderProcess);
            cache.put(renderProcess, handle);
        }
        listener.onRenderProcessUnresponsive(view, handle);
    }
}
