// Stand-in for the camera library's audio encoder configuration.
package unnamed;

public final class EncoderConfig {
    public final String mimeType;
    public final int profile;
    public final Timebase inputTimebase;
    public final int bitrate;
    public final int captureSampleRate;
    public final int encodeSampleRate;
    public final int channelCount;

    public EncoderConfig(String mimeType, int profile, Timebase inputTimebase, int bitrate,
                         int captureSampleRate, int encodeSampleRate, int channelCount) {
        this.mimeType = mimeType;
        this.profile = profile;
        this.inputTimebase = inputTimebase;
        this.bitrate = bitrate;
        this.captureSampleRate = captureSampleRate;
        this.encodeSampleRate = encodeSampleRate;
        this.channelCount = channelCount;
    }
}
