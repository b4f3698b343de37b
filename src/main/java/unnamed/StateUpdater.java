/*
 * Applies a VideoDimensions value in one of two ways, fixed by which constructor built the
 * instance. With kind 0, invoke fills width and height into a PlayerState's video format only when
 * its width is -1; otherwise it passes the dimensions to a DimensionsListener.
 */
package unnamed;

public final class StateUpdater implements Invoker {

    public final VideoDimensions update;
    /**
     * Set to 0 by the two-argument constructor and 1 by the single-argument one; invoke switches
     * on it.
     */
    public final int kind;

    public StateUpdater(Panel panel, VideoDimensions update) {
        this.kind = 0;
        this.update = update;
    }

    public StateUpdater(VideoDimensions update) {
        this.kind = 1;
        this.update = update;
    }

    @Override
    public final void invoke(Object o) {
        switch (kind) {
            case 0: {
                // The argument must be a PlayerState, or the cast throws ClassCastException.
                State state = (State) o;
                PlayerState playerState = (PlayerState) state;
                TaggedHolder currentState = playerState.videoFormat;
                VideoDimensions u = this.update;

                // With no video format held, the state is left unchanged.
                if (currentState != null) {
                    TrackFormat format = (TrackFormat) currentState.payload;
                    // Only fill in the dimensions when the format has none yet
                    if (format.width == -1) {
                        TrackFormatBuilder builder = format.toBuilder();
                        builder.width = u.width;
                        builder.height = u.height;
                        TrackFormat updated = new TrackFormat(builder);
                        // A new holder replaces the old one, keeping its extra data and tag.
                        playerState.videoFormat = new TaggedHolder(updated, currentState.extra, (String) currentState.tag, 13);
                    }
                }

                int width = u.width;
                return;
            }
            default: {
                VideoDimensions u = this.update;
                DimensionsListener listener = (DimensionsListener) o;
                listener.onDimensionsChanged(u);
            }
        }
    }

}
