// Stand-in for emoji2's DefaultEmojiCompatConfig: a config for the installed emoji font provider, or null without one.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

public final class EmojiFontConfigFactory {
    private EmojiFontConfigFactory() {
    }

    public static FontLoaderConfig create(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            if (info.providerInfo != null && info.providerInfo.applicationInfo != null
                    && (info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Unlike emoji2, this builds no font request with the provider's package and
                // certificates; only the authority reaches the loader.
                FontLoaderConfig config = new FontLoaderConfig();
                config.metadataLoader = new FontMetadataLoader(info.providerInfo.authority);
                return config;
            }
        }
        return null;
    }
}
