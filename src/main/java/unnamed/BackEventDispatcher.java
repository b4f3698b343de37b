/*
 * Tracks whether back handling is enabled and turns a cancelled back gesture into work on its
 * owner, where the mode decides how the owner is treated. In mode 0 the owner is a
 * FlutterHostFragment and the cancel is forwarded as a cancelBackGesture call on its method
 * channel. In mode 2 the owner is a FragmentStackManager and its pending back-stack transition is
 * unwound and cleared. The two owner constructors set mode and owner together. Changing the
 * enabled flag notifies the registered back callback, if one is set.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackEventDispatcher {
   public final CopyOnWriteArrayList listeners;
   public boolean enabled;
   /**
    * Picks the cancelBack branch: 0 for a FlutterHostFragment owner, 2 for a FragmentStackManager
    * owner; with any other value cancelBack does nothing.
    */
   public int mode;
   public Object owner;
   public BackCallback backCallback;

   public BackEventDispatcher(boolean enabled) {
      this.enabled = enabled;
      this.listeners = new CopyOnWriteArrayList();
   }

   /**
    * Starts disabled in mode 2 with the stack manager as owner.
    */
   public BackEventDispatcher(FragmentStackManager owner) {
      this(false);
      this.mode = 2;
      this.owner = owner;
   }

   /**
    * Starts enabled, using the mode the caller supplies.
    */
   public BackEventDispatcher(FlutterHostFragment owner, int mode) {
      this(true);
      this.mode = mode;
      this.owner = owner;
   }

   public void cancelBack() {
      switch (this.mode) {
         case 0: {
            FlutterHostFragment owner = (FlutterHostFragment) this.owner;
            // Nothing is sent unless the fragment says cancelBackGesture may be invoked; the
            // delegate is detached before the activity holder is looked up.
            if (owner.canInvoke("cancelBackGesture")) {
               FlutterEngineHolder delegate = owner.delegate;
               delegate.detach();

               FlutterActivityHolder holder = delegate.activityHolder;
               // A null holder means the fragment is not yet attached to an activity, so the call
               // is only logged as a warning and not sent.
               if (holder != null) {
                  holder.channel.methodChannel.invokeMethod("cancelBackGesture", null, null);
               } else {
                  Log.w("FlutterActivityAndFragmentDelegate", "Invoked cancelBackGesture() before FlutterFragment was attached to an Activity.");
               }
            }
            break;
         }
         case 2: {
            FragmentStackManager owner = (FragmentStackManager) this.owner;
            if (FragmentStackManager.isLoggingEnabled(3)) {
               Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = " + true + " fragment manager " + owner);
            }

            if (FragmentStackManager.isLoggingEnabled(3)) {
               Log.d("FragmentManager", "cancelBackStackTransition for transition " + owner.transition);
            }

            // The steps run in a fixed order: clear expectingBack, cancel the commit, queue a
            // TransitionRunnable (kind 10) on the transition's callbacks, creating the list if
            // needed, then finish the transition. With no transition pending, the branch only
            // logs.
            BackStackTransaction transition = owner.transition;
            if (transition != null) {
               transition.expectingBack = false;
               transition.commitCancel();
               transition = owner.transition;
               TransitionRunnable transitionRunnable = new TransitionRunnable(owner, 10);
               if (transition.callbacks == null) {
                  transition.callbacks = new ArrayList();
               }

               transition.callbacks.add(transitionRunnable);
               owner.transition.finishTransition(false, true);
               // predictiveBackInProgress is raised only while pending actions run and transitions
               // complete. The transition is then set to null, so a second cancel with nothing
               // pending only logs.
               owner.predictiveBackInProgress = true;
               owner.execPendingActions(true);
               owner.completeTransitions();
               owner.predictiveBackInProgress = false;
               owner.transition = null;
            }

            return;
         }
      }
   }

   public final void onBackStarted() {
   }

   /**
    * The flag is stored before the callback runs, so the callback sees the new value.
    */
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
      BackCallback backCallback = this.backCallback;
      if (backCallback != null) {
         ((BackInvoker) backCallback).invoke();
      }

   }
}
