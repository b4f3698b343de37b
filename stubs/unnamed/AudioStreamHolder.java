// Stand-in for CameraX's holder of its AudioStream.
package unnamed;

public final class AudioStreamHolder {
    public AudioRecordStream stream;
}
