// Stand-in for ML Kit's Text.Element: text, language b, box c, corners d, symbols e, confidence f and angle g.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class TO0 {
    private final String text;
    public final String b;
    public final Rect c;
    public final Point[] d;
    public final List<VO0> e;
    public final Float f;
    public final Float g;

    public TO0(String text, String language, Rect box, Point[] corners, List<VO0> symbols, Float confidence, Float angle) {
        this.text = text;
        this.b = language;
        this.c = box;
        this.d = corners;
        this.e = symbols;
        this.f = confidence;
        this.g = angle;
    }

    public String m() {
        return text;
    }
}
