// Stand-in for androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.
package androidx.camera.video.internal.compat.quirk;

/**
 * Empty stub class, unlike the CameraX quirk, which implements Quirk.
 */
public final class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
