// Stand-in for the audio sink listener that hears when its AudioTrack has been released.
package unnamed;

public interface AudioTrackListener {
    void onAudioTrackReleased();
}
