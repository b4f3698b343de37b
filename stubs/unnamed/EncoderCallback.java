// Stand-in for CameraX's EncoderCallback.
package unnamed;

public interface EncoderCallback {
    void onEncodeStop();

    void onEncodeError(EncodeError error);
}
