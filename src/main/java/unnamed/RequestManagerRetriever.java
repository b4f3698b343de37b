/*
 * Supplies image request managers. On the main thread, a HostActivity context gets a manager tied
 * to its lifecycle, created once per lifecycle and kept in lifecycleCache; if the activity is not
 * finishing, the new manager is started at once. ContextWrappers are unwrapped down to their base
 * context. Every other call, such as one from a background thread or with an Application context,
 * shares one application-wide manager created on first use. The constructor picks the draw waiter
 * from hardware config flags, and handleMessage handles no message.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public final class RequestManagerRetriever implements Handler.Callback {

  /**
   * Volatile so the double-checked creation in getRequestManager publishes a fully built manager
   * to other threads.
   */
  public volatile ImageRequestManager applicationManager;

  public static final ManagerFactory DEFAULT_FACTORY = new ManagerFactory(0);

  public final DrawWaiter connectivityMonitorFactory;
  public final ManagerCache lifecycleCache = new ManagerCache(DEFAULT_FACTORY);

  public ImageRequestManager getRequestManager(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("You cannot start a load on a null Context");
    }
    // Value unused; the read initializes the helper class.
    char[] chars = ThreadChecks.CHARS;
    // Only main-thread calls with a non-Application context can get a lifecycle-scoped manager.
    // All other calls fall through to the application manager.
    if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application)) {
      if (context instanceof HostActivity) {
        HostActivity activity = (HostActivity) context;
        if (Looper.myLooper() != Looper.getMainLooper()) {
          return getRequestManager(activity.getApplicationContext());
        }
        if (activity.isDestroyed()) {
          throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        // The activity is registered with the draw waiter before the manager lookup.
        connectivityMonitorFactory.register(activity);
        Activity foundActivity = findActivity(activity);
        // When no Activity can be found by unwrapping, the context counts as visible. A finishing
        // activity gets a manager that is not started.
        boolean isActivityVisible = foundActivity == null || !foundActivity.isFinishing();
        Glide glide = Glide.get(activity.getApplicationContext());
        ManagerCache cache = this.lifecycleCache;
        LifecycleBase lifecycle = activity.getLifecycle();
        HostFragmentManager fm = activity.getSupportFragmentManager();
        ThreadChecks.assertMainThread();
        ThreadChecks.assertMainThread();
        // The cache is keyed by the Lifecycle object, so repeated calls for the same activity
        // return the same manager, and onStart runs only when the manager is first created.
        ImageRequestManager result = (ImageRequestManager) ((HashMap) cache.managers).get(lifecycle);
        if (result == null) {
          LifecycleAdapter lifecycleHelper = new LifecycleAdapter(lifecycle);
          RequestTreeNode requestManagerTreeNode = new RequestTreeNode(cache, fm);
          result = new ImageRequestManager(glide, lifecycleHelper, requestManagerTreeNode, activity);
          ((HashMap) cache.managers).put(lifecycle, result);
          // The listener gets the cache and the lifecycle key this manager was stored under.
          lifecycleHelper.addListener(new CacheRemovalListener(cache, lifecycle));
          if (isActivityVisible) {
            result.onStart();
          }
        }
        return result;
      }
      if (context instanceof ContextWrapper) {
        ContextWrapper wrapper = (ContextWrapper) context;
        // Unwrapping recurses on the base context, so a wrapper around a HostActivity ends up in
        // the activity branch above.
        if (wrapper.getBaseContext().getApplicationContext() != null) {
          return getRequestManager(wrapper.getBaseContext());
        }
      }
    }
    // The outer check skips the lock once the manager exists. The inner check stops two threads
    // that both saw null from each creating a manager.
    if (applicationManager == null) {
      synchronized(this) {
        if (applicationManager == null) {
          // Built from the application context, so this manager is not tied to any activity
          // lifecycle.
          applicationManager = new ImageRequestManager(Glide.get(context.getApplicationContext()), new Buffer2(), new RequestTreeNode(16), context.getApplicationContext());
        }
      }
    }

    return applicationManager;
  }

  /**
   * Follows the chain of base contexts until it reaches an Activity, or returns null at the first
   * context that is not a wrapper.
   */
  public static Activity findActivity(Context context) {
    if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ContextWrapper) {
      return findActivity(((ContextWrapper) context).getBaseContext());
    } else {
      return null;
    }
  }

  @Override
  public boolean handleMessage(Message message) {
    // Returning false marks every message as not handled.
    return false;
  }

  public RequestManagerRetriever() {
    // FirstDrawWaiter is chosen only when both flags are true.
    DrawWaiter connectivityMonitor =
        HardwareConfigFlags.SUPPORTED && HardwareConfigFlags.BLOCK_WHEN_NOT_READY
            ? new FirstDrawWaiter()
            : new TaggedObject(15);

    this.connectivityMonitorFactory = connectivityMonitor;
  }
}
