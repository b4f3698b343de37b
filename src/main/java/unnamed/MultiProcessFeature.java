/*
 * A FeatureFlag whose check depends on mode, with 2 passed to the super constructor. Mode 0 needs
 * the base flag and an installed WebView package with a version code of at least 636700000. Mode 1
 * needs the base flag and MULTI_PROCESS support, then asks the WebView statics. Every other mode
 * needs MULTI_PROFILE support and the base flag.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

public final class MultiProcessFeature extends FeatureFlag {

    public final int mode;

    public MultiProcessFeature(int mode, String key, String value) {
        super(2, key, value);
        this.mode = mode;
    }

    @Override
    public final boolean isEnabled() {
        switch(mode) {
            case 0:
                if (super.isEnabled()) {
                    PackageInfo packageInfo = WebViewPackages.getPackageInfo();
                    // A missing package counts as disabled.
                    if (packageInfo != null) {
                        // getLongVersionCode exists only from API 28, so older releases fall back
                        // to the int versionCode field.
                        long versionCode = Build.VERSION.SDK_INT >= 28
                                ? PackageInfoHelper.getLongVersionCode(packageInfo) : packageInfo.versionCode;
                        if (versionCode >= 636700000L) {
                            return true;
                        }
                    }
                }
                return false;
            case 1:
                if (super.isEnabled() && FeatureSupport.isSupported("MULTI_PROCESS")) {
                    Uri rootUri = WebViewPackages.rootUri;
                    // If multiProcessSupport is unavailable, this throws instead of returning
                    // false, even after both earlier checks passed.
                    if (!WebFeatures.multiProcessSupport.isAvailable()) {
                        throw WebFeatures.unsupportedOperation();
                    }
                    return WebViewGlue.factory.getStatics().isMultiProcessEnabled();
                }
                return false;
            default:
                // The MULTI_PROFILE check runs first, so super.isEnabled() is skipped when it
                // fails.
                return FeatureSupport.isSupported("MULTI_PROFILE") && super.isEnabled();
        }
    }
}
