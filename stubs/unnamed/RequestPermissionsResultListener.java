package unnamed;

/** Flutter stand-in: PluginRegistry.RequestPermissionsResultListener. */
public interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
