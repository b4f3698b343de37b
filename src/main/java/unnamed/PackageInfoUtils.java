package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Looks up package information for a {@link Context}. */
public abstract class PackageInfoUtils {
  /**
   * Returns a {@link PackageInfo} for the package corresponding to the supplied {@link Context}.
   *
   * @param context The {@link Context} whose package being queried.
   * @param packageManager An instance of {@link PackageManager} for the given {@link Context}.
   * @return Containing packages information as {@link PackageInfo}.
   */
  public static PackageInfo getPackageInfo(
      PackageManager packageManager, Context context)
      throws PackageManager.NameNotFoundException {
    // Flags of 0 request only the basic package info; this call form needs API 33.
    return packageManager.getPackageInfo(
        context.getPackageName(), PackageManager.PackageInfoFlags.of(0));
  }

}
