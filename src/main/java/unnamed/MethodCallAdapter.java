package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Answers Dart's calls on a plugin's channel for the plugin it was made for. Kind 29 serves the
 * share channel: getSharedText, getSharePayload and clearSharedContent read the activity's
 * current intent.
 */
public final class MethodCallAdapter implements MethodCallHandler {
    public final Object owner;
    public final int kind;

    public MethodCallAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        // The owner is cast to SharePlugin on every call, whatever the kind.
        SharePlugin plugin = (SharePlugin) this.owner;
        // Read once per call; null while no activity is attached, and every method then answers
        // null.
        Intent intent = currentIntent(plugin);
        String method = call.method;
        if ("getSharedText".equals(method)) {
            // Only url and text payloads have a plain text value.
            Map payload = intent != null ? plugin.extractPayload(intent) : null;
            Object type = payload != null ? payload.get("type") : null;
            if ("url".equals(type) || "text".equals(type)) {
                Object value = payload.get("value");
                // A value that is not a string answers null rather than failing.
                result.success(value instanceof String ? value : null);
            } else {
                result.success(null);
            }
        } else if ("getSharePayload".equals(method)) {
            result.success(intent != null ? plugin.extractPayload(intent) : null);
        } else if ("clearSharedContent".equals(method)) {
            if (intent != null) {
                // The intent is changed in place, so later reads of the same intent see only what
                // clearIntentData left. The reply is null even when no activity is attached.
                SharePlugin.clearIntentData(intent);
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    // The attached activity's intent; null while no activity is attached.
    private static Intent currentIntent(SharePlugin plugin) {
        ActivityPluginBinding binding = plugin.binding;
        Activity activity = binding != null ? ((ActivityBindingImpl) binding).activity : null;
        return activity != null ? activity.getIntent() : null;
    }
}
