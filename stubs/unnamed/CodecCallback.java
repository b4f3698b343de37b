// Stand-in for CameraX's EncoderImpl.MediaCodecCallback: the encoder it belongs to.
package unnamed;

public final class CodecCallback {
    public MediaEncoder encoder;
}
