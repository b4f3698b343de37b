// Stand-in for ML Kit's Text.Line: text, language b, box c, corners d, elements e, confidence f and angle g.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class UO0 {
    private final String text;
    public final String b;
    public final Rect c;
    public final Point[] d;
    public final List<TO0> e;
    public final Float f;
    public final Float g;

    public UO0(String text, String language, Rect box, Point[] corners, List<TO0> elements, Float confidence, Float angle) {
        this.text = text;
        this.b = language;
        this.c = box;
        this.d = corners;
        this.e = elements;
        this.f = confidence;
        this.g = angle;
    }

    public String m() {
        return text;
    }
}
