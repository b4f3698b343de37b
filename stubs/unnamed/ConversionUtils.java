// Stand-in for the Firestore plugin's conversions between channel values and Firestore types.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConversionUtils {
    private ConversionUtils() {
    }

    /** Each merge field is a list of path segments; a field path joins them with dots. */
    public static List<String> toFieldPaths(List mergeFields) {
        List<String> paths = new ArrayList<>();
        for (Object field : mergeFields) {
            paths.add(field instanceof List ? String.join(".", (List<String>) field) : String.valueOf(field));
        }
        return paths;
    }

    /** 0 = default, 1 = server, 2 = cache. */
    public static int toSource(String source) {
        if ("server".equals(source)) {
            return 1;
        }
        return "cache".equals(source) ? 2 : 0;
    }

    /** 0 = none, 1 = estimate, 2 = previous. */
    public static int toTimestampBehavior(String behavior) {
        if ("estimate".equals(behavior)) {
            return 1;
        }
        return "previous".equals(behavior) ? 2 : 0;
    }

    /**
     * Ignores timestampBehavior and leaves out metadata, unlike the plugin.
     */
    public static Map<String, Object> toSnapshotData(DocumentSnapshotResult snapshot, int timestampBehavior) {
        Map<String, Object> out = new HashMap<>();
        out.put("path", snapshot.path);
        out.put("data", snapshot.data);
        return out;
    }

    /** A query over the collection at path (or every collection with that id); null when there is no path. */
    public static QueryHandle buildQuery(com.google.firebase.firestore.FirebaseFirestore firestore, String path, Boolean collectionGroup, QueryParams params) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        // Ignores params here, while the plugin applies their filters, orders and limits.
        return new QueryHandle(firestore, path, collectionGroup != null && collectionGroup);
    }

    public static Map<String, Object> toMap(QueryResult snapshot, int timestampBehavior) {
        List<Object> documents = new ArrayList<>();
        for (DocumentSnapshotResult document : snapshot.documents) {
            documents.add(toSnapshotData(document, timestampBehavior));
        }
        Map<String, Object> out = new HashMap<>();
        out.put("documents", documents);
        return out;
    }
}
