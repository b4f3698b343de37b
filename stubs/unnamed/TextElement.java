// Stand-in for ML Kit's Text.Element: text, language, box, corners, symbols, confidence and angle.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class TextElement {
    private final String text;
    public final String recognizedLanguage;
    public final Rect boundingBox;
    public final Point[] cornerPoints;
    public final List<TextSymbol> symbols;
    /**
     * Boxed here, so it may be null; ML Kit's getters return a primitive float.
     */
    public final Float confidence;
    public final Float angle;

    public TextElement(String text, String language, Rect box, Point[] corners, List<TextSymbol> symbols, Float confidence, Float angle) {
        this.text = text;
        this.recognizedLanguage = language;
        this.boundingBox = box;
        this.cornerPoints = corners;
        this.symbols = symbols;
        this.confidence = confidence;
        this.angle = angle;
    }

    public String getText() {
        return text;
    }
}
