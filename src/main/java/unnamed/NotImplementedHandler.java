package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;

/**
 * Handler of the distribution (20) and app_update (19) channels. No method of theirs is served
 * here, so each call answers notImplemented, as Flutter does for a method a handler lacks.
 */
public final class NotImplementedHandler implements MethodCallHandler {
    public final int mode;

    public NotImplementedHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        // Dart sees this answer as a MissingPluginException.
        result.notImplemented();
    }

    /**
     * signingInfo exists from API 28, and is null unless the package info was requested with
     * GET_SIGNING_CERTIFICATES.
     */
    public static SigningInfo signingInfoOf(PackageInfo info) {
        return info.signingInfo;
    }
}
