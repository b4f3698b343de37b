// Stand-in for the Firestore plugin's document request: path, data, set options, read source and timestamp behaviour.
package unnamed;

import java.util.List;
import java.util.Map;

public final class DocumentRequest {
    public String path;
    public Map data;
    public Options options = new Options();
    public String source;
    public String timestampBehavior;

    public static final class Options {
        public Boolean merge;
        public List mergeFields;
    }
}
