// Stand-in for the media library's subtitle parser interface.
package unnamed;

import java.util.function.Consumer;

public interface SubtitleParser {
    void parseSubtitlePacket(byte[] data, int start, int length, SubtitleOutput outputOptions, Consumer resultConsumer);

    int getApiVersion();
}
