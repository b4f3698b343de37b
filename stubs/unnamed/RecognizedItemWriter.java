// Stand-in for the text-recognition plugin's helper that writes one recognized item into its reply map.
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecognizedItemWriter {
    public static void write(Map map, String text, Rect box, Point[] corners, String language, Float confidence, Float angle) {
        map.put("text", text);
        Map<String, Integer> rect = new HashMap<>();
        rect.put("left", box.left);
        rect.put("top", box.top);
        rect.put("right", box.right);
        rect.put("bottom", box.bottom);
        map.put("rect", rect);
        List<Map<String, Integer>> points = new ArrayList<>();
        for (Point corner : corners) {
            Map<String, Integer> point = new HashMap<>();
            point.put("x", corner.x);
            point.put("y", corner.y);
            points.add(point);
        }
        map.put("points", points);
        map.put("recognizedLanguage", language);
        if (confidence != null) {
            map.put("confidence", confidence);
        }
        if (angle != null) {
            map.put("angle", angle);
        }
    }
}
