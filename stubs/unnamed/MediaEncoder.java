// Stand-in for CameraX's EncoderImpl: its MediaCodec, input and state (1 configured, 5 started, 6 paused, 7 pending release, 8 released).
package unnamed;

import android.media.MediaCodec;

public final class MediaEncoder {
    public String tag = "MediaEncoder";
    public volatile int state = 1;
    public Object input;
    public boolean inputStopped;
    public boolean stopInsteadOfFlush;
    public boolean codecHalted;
    public MediaCodec mediaCodec;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * No state checks or encoder executor here, unlike CameraX's EncoderImpl.
     */
    public void start() {
        mediaCodec.start();
        setState(5);
    }

    public void pause() {
        setState(6);
    }

    public void resetCodec() {
        mediaCodec.reset();
        codecHalted = false;
    }

    public void releaseInternal() {
        mediaCodec.release();
        setState(8);
    }
}
