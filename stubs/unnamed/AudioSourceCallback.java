// Stand-in for CameraX's AudioSource.AudioSourceCallback.
package unnamed;

public interface AudioSourceCallback {
}
