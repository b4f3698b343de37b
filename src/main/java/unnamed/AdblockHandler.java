package unnamed;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves com.zenrirel.webaura/webview_adblock. Dart hands over the blocked domains with
 * setRules{domains} and asks isBlocked{host}. A host is blocked when it, or any domain it is a
 * subdomain of, is in the rules; the label walk is DispatchFunction's default branch.
 */
public final class AdblockHandler implements MethodCallHandler {
    public Activity activity;
    // The blocked domains, lower case. The whole set is replaced on each setRules, never edited.
    public volatile Set<String> rules = EmptyRules.INSTANCE;
    public MethodChannel channel;

    @Override // unnamed.MethodCallHandler
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        String method = call.method;
        if ("setRules".equals(method)) {
            Object domains = call.argument("domains");
            if (!(domains instanceof List)) {
                result.error("BAD_ARGS", "domains must be a list", null);
                return;
            }
            // Entries are trimmed and lower-cased; a leading dot (".example.com") means the same
            // domain. Blank entries and anything that is not a string are skipped.
            LinkedHashSet<String> kept = new LinkedHashSet<>();
            for (Object entry : (List<?>) domains) {
                if (!(entry instanceof String)) {
                    continue;
                }
                String domain = ((String) entry).trim().toLowerCase(Locale.ROOT);
                // Any number of leading dots goes, e.g. "..Ads.com " becomes "ads.com".
                while (domain.startsWith(".")) {
                    domain = domain.substring(1);
                }
                if (!domain.isEmpty()) {
                    kept.add(domain);
                }
            }
            // The set is filled completely before one write to the volatile field publishes it, so
            // an isBlocked running meanwhile sees either the old rules or the new ones.
            rules = Collections.unmodifiableSet(kept);
            // Replies with the number of distinct domains kept, e.g. [" Ads.com", ".ads.com", 3]
            // gives 1.
            result.success(kept.size());
        } else if ("isBlocked".equals(method)) {
            Object host = call.argument("host");
            // A host that is not a string is passed as null, which the walk answers with false.
            result.success(new DispatchFunction(this, 18).invoke(host instanceof String ? host : null));
        } else {
            result.notImplemented();
        }
    }
}
