// Stand-in for ML Kit's Text.Line: text, language, box, corners, elements, confidence and angle.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class TextLine {
    private final String text;
    public final String recognizedLanguage;
    public final Rect boundingBox;
    public final Point[] cornerPoints;
    public final List<TextElement> elements;
    /**
     * Boxed here, so it may be null; ML Kit's getters return a primitive float.
     */
    public final Float confidence;
    public final Float angle;

    public TextLine(String text, String language, Rect box, Point[] corners, List<TextElement> elements, Float confidence, Float angle) {
        this.text = text;
        this.recognizedLanguage = language;
        this.boundingBox = box;
        this.cornerPoints = corners;
        this.elements = elements;
        this.confidence = confidence;
        this.angle = angle;
    }

    public String getText() {
        return text;
    }
}
