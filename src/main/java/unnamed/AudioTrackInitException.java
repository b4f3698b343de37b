/*
 * Checked exception recording a failed audio track configuration and the requested format. It
 * keeps the recoverable flag, which the message notes, and has the failure as its cause.
 */
package unnamed;

public final class AudioTrackInitException extends Exception {
    public final boolean recoverable;

    public AudioTrackInitException(int sampleRate, int channelConfig, int encoding, int bufferSize, TrackFormat request, boolean recoverable, AudioTrackFailure cause) {
        super("AudioTrack init failed 0 Config(" + sampleRate + ", " + channelConfig + ", " + encoding + ", " + bufferSize + ") " + request + (recoverable ? " (recoverable)" : ""), cause);
        this.recoverable = recoverable;
    }
}
