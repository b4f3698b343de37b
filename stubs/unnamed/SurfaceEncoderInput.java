// Stand-in for CameraX's EncoderImpl.SurfaceInput.
package unnamed;

public interface SurfaceEncoderInput {
}
