// Stand-in for the media library's cues with their timing.
package unnamed;

import java.util.List;

public final class SubtitleEvent {
    public final List cues;
    public final long startTimeUs;
    public final long durationUs;

    public SubtitleEvent(List cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
