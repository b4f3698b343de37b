// Stand-in for the webkit support library's WebSettings adapter.
package unnamed;

import android.webkit.WebSettings;

public final class SettingsCompat {
    public final WebSettings settings;

    private SettingsCompat(WebSettings settings) {
        this.settings = settings;
    }

    public static SettingsCompat of(WebSettings settings) {
        return new SettingsCompat(settings);
    }

    /** Goes through the provider's support-library glue; without the feature it fails as the library does. */
    public void setUserAgentMetadata(UserAgentData metadata) {
        if (!FeatureFlags.USER_AGENT_METADATA.isSupported()) {
            throw FeatureFlags.unsupported();
        }
        throw new UnsupportedOperationException("no support-library glue in this WebView");
    }
}
