/*
 * Passes an ad-loaded event to an AdOwner held only through a WeakReference, so this listener does
 * not keep the owner reachable.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WeakAdLoadListener extends BaseAdListener {
    public final WeakReference listener;

    public WeakAdLoadListener(int type, ClientWrapper client, AdOwner listener) {
        super(type, client);
        this.listener = new WeakReference(listener);
    }

    @Override
    public final void onAdLoaded() {
        Reference listener = this.listener;
        AdOwner adLoadListener = (AdOwner) listener.get();
        // If the owner has already been collected, the event is dropped.
        if (adLoadListener != null) {
            adLoadListener.notifyAdLoaded();
        }

    }
}
