// Stand-in for androidx ActivityResultRegistry's tables, which the served class keeps private.
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ActivityResultRegistry {
    public final Map<Integer, String> requestCodeToKey = new HashMap<>();
    public final Map<String, LaunchEntry> keyToEntry = new HashMap<>();
    public final Set<String> pendingKeys = new HashSet<>();
    public final Map<String, Object> pendingResults = new HashMap<>();
    public final Set<String> activeKeys = new HashSet<>();

    /** A result for a request code with no key is dropped; with no callback it is parked. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeToKey.get(requestCode);
        if (key == null) return false;
        LaunchEntry entry = keyToEntry.get(key);
        ActivityResult result = new ActivityResult(resultCode, data);
        if (entry != null && entry.callback != null && activeKeys.remove(key)) {
            // The callback gets the raw ActivityResult here, while androidx first parses it
            // through the contract.
            entry.callback.onResult(result);
        } else {
            pendingKeys.remove(key);
            pendingResults.put(key, result);
        }
        return true;
    }
}
