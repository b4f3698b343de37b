// Stand-in for ML Kit's recognized Text: its full text and its text blocks.
package unnamed;

import java.util.List;

public final class RecognizedText {
    public final List<TextBlock> textBlocks;
    public final String text;

    public RecognizedText(String text, List<TextBlock> blocks) {
        this.text = text;
        this.textBlocks = blocks;
    }
}
