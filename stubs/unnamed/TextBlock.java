// Stand-in for ML Kit's Text.TextBlock: text, language, box, corners and lines.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class TextBlock {
    private final String text;
    public final String recognizedLanguage;
    /**
     * Public fields here; ML Kit exposes these only through getters.
     */
    public final Rect boundingBox;
    public final Point[] cornerPoints;
    public final List<TextLine> lines;

    public TextBlock(String text, String language, Rect box, Point[] corners, List<TextLine> lines) {
        this.text = text;
        this.recognizedLanguage = language;
        this.boundingBox = box;
        this.cornerPoints = corners;
        this.lines = lines;
    }

    public String getText() {
        return text;
    }
}
