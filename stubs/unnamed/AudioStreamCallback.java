// Stand-in for CameraX's AudioStream.AudioStreamCallback.
package unnamed;

public interface AudioStreamCallback {
}
