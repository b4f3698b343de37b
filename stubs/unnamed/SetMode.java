// Stand-in for Firestore's SetOptions: overwrite, merge, or merge of the named fields only.
package unnamed;

import java.util.List;

public final class SetMode {
    public static final SetMode OVERWRITE = new SetMode(false, null);
    public static final SetMode MERGE = new SetMode(true, null);

    public final boolean merge;
    public final List<String> fieldPaths;

    private SetMode(boolean merge, List<String> fieldPaths) {
        this.merge = merge;
        this.fieldPaths = fieldPaths;
    }

    public static SetMode mergeFieldPaths(List<String> fieldPaths) {
        return new SetMode(true, fieldPaths);
    }
}
