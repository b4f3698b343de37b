// Stand-in for ML Kit's recognized Text: its full text b and its text blocks a.
package unnamed;

import java.util.List;

public final class XO0 {
    public final List<WO0> a;
    public final String b;

    public XO0(String text, List<WO0> blocks) {
        this.b = text;
        this.a = blocks;
    }
}
