// Stand-in for ML Kit's Text.TextBlock: text, language b, box c, corners d and lines e.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class WO0 {
    private final String text;
    public final String b;
    public final Rect c;
    public final Point[] d;
    public final List<UO0> e;

    public WO0(String text, String language, Rect box, Point[] corners, List<UO0> lines) {
        this.text = text;
        this.b = language;
        this.c = box;
        this.d = corners;
        this.e = lines;
    }

    public String m() {
        return text;
    }
}
