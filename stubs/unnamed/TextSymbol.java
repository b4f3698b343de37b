// Stand-in for ML Kit's Text.Symbol: text, language, box, corners, confidence and angle.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

public final class TextSymbol {
    private final String text;
    public final String recognizedLanguage;
    public final Rect boundingBox;
    public final Point[] cornerPoints;
    /**
     * Boxed here, so it may be null; ML Kit's getters return a primitive float.
     */
    public final Float confidence;
    public final Float angle;

    public TextSymbol(String text, String language, Rect box, Point[] corners, Float confidence, Float angle) {
        this.text = text;
        this.recognizedLanguage = language;
        this.boundingBox = box;
        this.cornerPoints = corners;
        this.confidence = confidence;
        this.angle = angle;
    }

    public String getText() {
        return text;
    }
}
