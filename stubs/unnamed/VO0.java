// Stand-in for ML Kit's Text.Symbol: text, language b, box c, corners d, confidence e and angle f.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

public final class VO0 {
    private final String text;
    public final String b;
    public final Rect c;
    public final Point[] d;
    public final Float e;
    public final Float f;

    public VO0(String text, String language, Rect box, Point[] corners, Float confidence, Float angle) {
        this.text = text;
        this.b = language;
        this.c = box;
        this.d = corners;
        this.e = confidence;
        this.f = angle;
    }

    public String m() {
        return text;
    }
}
