// Stand-in for the webkit support library's feature check (WebViewFeature.isFeatureSupported).
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class FeatureSupport {
    /**
     * The features the WebView provider's support-library glue reports. That glue is not part of
     * this host's WebView, so it reports none.
     */
    static final Set<String> PROVIDER_FEATURES = Collections.emptySet();

    public static boolean isSupported(String feature) {
        return PROVIDER_FEATURES.contains(feature);
    }
}
