/*
 * Gives one activity a lifecycle of its own. The constructor registers this object with the
 * application's activity callbacks, and each callback for that activity becomes the matching
 * LifecycleEvent on the registry. Callbacks for other activities are skipped by comparing hash
 * codes. Saving instance state is not reported. On destroy the object unregisters before sending
 * ON_DESTROY.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleObserver
    implements Application.ActivityLifecycleCallbacks, LifecycleHolder {
  public final LifecycleStateRegistry lifecycleRegistry =
      new LifecycleStateRegistry(this);
  /**
   * Activities are matched by hashCode alone, so no reference to the activity itself is kept.
   */
  public final int activityHash;

  public ActivityLifecycleObserver(Activity activity) {
    activityHash = activity.hashCode();
    // Registration happens in the constructor, so callbacks delivered before construction are
    // never seen by the registry.
    activity.getApplication().registerActivityLifecycleCallbacks(this);
  }

  @Override
  public LifecycleBase getLifecycle() {
    return lifecycleRegistry;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (activity.hashCode() != activityHash) {
      return;
    }
    lifecycleRegistry.handleEvent(LifecycleEvent.ON_CREATE);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (activity.hashCode() != activityHash) {
      return;
    }
    lifecycleRegistry.handleEvent(LifecycleEvent.ON_START);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (activity.hashCode() != activityHash) {
      return;
    }
    lifecycleRegistry.handleEvent(LifecycleEvent.ON_RESUME);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    if (activity.hashCode() != activityHash) {
      return;
    }
    lifecycleRegistry.handleEvent(LifecycleEvent.ON_PAUSE);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    if (activity.hashCode() != activityHash) {
      return;
    }
    lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    if (activity.hashCode() != activityHash) {
      return;
    }
    // Unregisters first, so ON_DESTROY is the last event this observer sends.
    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    lifecycleRegistry.handleEvent(LifecycleEvent.ON_DESTROY);
  }
}
