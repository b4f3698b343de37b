// Stand-in for the webkit support library's addDocumentStartJavaScript.
package unnamed;

import android.webkit.WebView;

import java.util.Set;

public final class ScriptInjector {
    /** Goes through the provider's support-library glue; without the feature it fails as the library does. */
    public static ScriptHandle inject(WebView webView, String source, Set<String> allowedOriginRules) {
        if (!FeatureSupport.isSupported("DOCUMENT_START_SCRIPT")) {
            throw FeatureFlags.unsupported();
        }
        throw new UnsupportedOperationException("no support-library glue in this WebView");
    }
}
