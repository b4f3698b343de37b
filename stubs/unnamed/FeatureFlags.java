// Stand-in for the webkit support library's internal feature list (WebViewFeatureInternal).
package unnamed;

public final class FeatureFlags {
    public static final FeatureFlags USER_AGENT_METADATA = new FeatureFlags("USER_AGENT_METADATA");

    private final String name;

    private FeatureFlags(String name) {
        this.name = name;
    }

    public boolean isSupported() {
        return FeatureSupport.isSupported(name);
    }

    /** The error a support-library call gives when the WebView lacks its feature. */
    public static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException(
                "This method is not supported by the current version of the framework and the current WebView APK");
    }
}
