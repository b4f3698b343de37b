// Stand-in for the library visitor that SaveFileTask kind 1 runs over two sections and one map entry.
package unnamed;

import java.util.Map;

public interface EntryVisitor {
    void visit(Section first, Section second, SectionState firstState, SectionState secondState, Map.Entry entry);
}
