/*
 * A single Runnable that carries one of several deferred actions, picked by kind, so each can be
 * queued on an executor or handler as the same type. The target, arg and payload fields change
 * meaning with kind, and run() casts them back to the types that kind expects. A mismatched
 * pairing therefore fails with ClassCastException only when the task runs. Kinds 0 to 7 have their
 * own cases. Every other kind, including 8 from the byte-array constructor, decodes an image and
 * posts the result.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.zenrirel.webaura.WebviewMediaService;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchTask implements Runnable {

    // selects which task run() performs
    public final int kind;
    /**
     * Primary object the action works on; depending on kind it is a helper, dispatcher, registry,
     * listener, host, provider, listener set or raw image bytes.
     */
    public final Object target;
    /**
     * Integer whose meaning depends on kind: request id, tag, scroll value, mode, masked state or
     * artwork key.
     */
    public final int arg;
    /**
     * Secondary object, cast in run() to whatever the chosen kind expects, such as a config,
     * result slot, exception, bundle, request or service.
     */
    public final Object payload;

    // engine / ConfigSource task — kind = 1
    public DispatchTask(MessageDispatcher target, MessageCodec codec, ConfigSource configJson, int value) {
        this.kind = 1;
        this.target = target;
        // The config goes in payload and the value in arg, matching how case 1 reads them back.
        this.payload = configJson;
        this.arg = value;
    }

    /**
     * General constructor; the caller must pick a kind whose case in run() expects exactly these
     * target and payload types.
     */
    public DispatchTask(Object target, int arg, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.payload = payload;
    }

    // media task — kind = 8
    public DispatchTask(byte[] imageBytes, WebviewMediaService service, int artworkKey) {
        // Kind 8 has no case of its own, so run() handles it in the default branch with the bytes
        // as target and the service as payload.
        this.kind = 8;
        this.target = imageBytes;
        this.payload = service;
        this.arg = artworkKey;
    }


    @Override
    public final void run() {
        switch (this.kind) {

            // ------------------------------------------------------------------
            // stream message
        case 0: {
                final JniHelper helper = (JniHelper) this.target;
                int requestId = this.arg;
                Object data = this.payload;
                EventSink stream  = (EventSink) helper.eventSink;

                // The identity hash, printed in hex, tells apart log lines from different stream
                // instances of the same class.
                if (StoreLogger.isDebugEnabled()) {
                    StoreLogger.log(1, stream.getClass().getSimpleName(),
                            "(%x) Stream received (%s): %s",
                            System.identityHashCode(stream), requestId, data);
                }

                // Request id 1 goes to onFirst, and every other id goes to onNext.
                if (requestId == 1) {
                    stream.onFirst(data);
                } else {
                    stream.onNext(data);
                }
                return;
            }
            // ------------------------------------------------------------------
            // engine / ConfigSource
        case 1: {
                final MessageDispatcher dispatcher = (MessageDispatcher) this.target;
                ConfigSource configJson = (ConfigSource) this.payload;
                int tag = this.arg;
                // The config is encoded first, and the tag from arg is sent along with the encoded
                // form.
                dispatcher.send(MessageCodec.encode(configJson), tag);
                return;
            }
            // ------------------------------------------------------------------
            // activity result
        case 2: {
                ActivityResultRegistry registry = (ComponentActivityResultRegistry) this.target;
                int requestId = this.arg;
                ResultHolder slot         = (ResultHolder) this.payload;
                Object   decoded   = slot.value;
                // The request code is mapped back to its launch key; an unknown code means nothing
                // was registered, and the result is dropped.
                String   key       = (String) registry.requestCodeToKey.get(requestId);

                if (key == null) {
                    return;
                }

                LaunchEntry entry   = (LaunchEntry) registry.keyToEntry.get(key);
                ResultCallback  receiver = (entry != null) ? entry.callback : null;

                // With no live callback, the key leaves pendingKeys and the result is parked in
                // pendingResults under that key.
                if (receiver == null) {
                    registry.pendingKeys.remove(key);
                    registry.pendingResults.put(key, decoded);
                } else {
                    // The callback fires only if the key was still in activeKeys. Because removal
                    // comes first, a second result for the same key is not delivered until the key
                    // is added again.
                    if (registry.activeKeys.remove(key)) {
                        receiver.onResult(decoded);
                    }
                }
                return;
            }
            // ------------------------------------------------------------------
            // intent sender failure
        case 3: {
                final ActivityResultRegistry registry = (ComponentActivityResultRegistry) this.target;
                int         requestId     = this.arg;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.payload;
                // Both values are null-checked, so a missing registry or exception throws before
                // anything is dispatched.
                Intrinsics.checkNotNullParameter(registry, "this$0");
                Intrinsics.checkNotNullParameter(exception, "$e");
                // The send failure becomes an ordinary result with code 0, carrying the exception
                // as an extra on an intent-sender request intent. The caller therefore learns of
                // it through the usual result path.
                registry.dispatchResult(requestId, 0,
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            }
            // ------------------------------------------------------------------
            // scroll percentage
        case 4:
           final ScrollListener scrollListener = (ScrollListener) this.target;
            int value = this.arg;
            Bundle bundle = (Bundle) this.payload;
            scrollListener.onGreatestScrollPercentageIncreased(value, bundle);
            return;
            // ------------------------------------------------------------------
            // listener message
        case 5: {
                // The host's listener is cast when the task runs, so a listener of another type
                // fails here.
                final MessageHost messageHost  = (MessageHost) this.target;
                ((MessageListener) messageHost.listener).onMessage(this.arg, this.payload);
                return;
            }
            // ------------------------------------------------------------------
            // engine / FirestoreProvider
        case 6: {
                final FirestoreProvider provider = (FirestoreProvider) this.target;
                int mode           = this.arg;
                FirestoreRequest request        = (FirestoreRequest) this.payload;

                final FirebaseFirestore firestore = FirestoreAccess.getFirestore(provider);
                final ClientWrapper asyncAPI = firestore.clientProvider;
                // Configures the client before its settings and index manager are read below.
                asyncAPI.ensureConfigured();

                // The holder is created at most once and cached on the Firestore instance, so
                // later tasks reuse it.
                if (firestore.persistentCacheIndexManager == null) {
                    FirestoreSettings settings = firestore.settings;

                    PersistenceSetting cacheSettings = settings.cacheSettings;
                    // With cacheSettings set, the test is whether it is a MemoryPersistence; with
                    // none, it falls back to memoryDefault.
                    if ((cacheSettings != null ? cacheSettings instanceof MemoryPersistence : settings.memoryDefault) || cacheSettings instanceof MemoryPersistence) {
                        IndexManagerHolder holder = new IndexManagerHolder();
                        holder.client = asyncAPI;
                        firestore.persistentCacheIndexManager = holder;
                    }
                }

                IndexManagerHolder holder = firestore.persistentCacheIndexManager;
                // Without a holder the mode is ignored and only a debug line is logged, but the
                // request still succeeds below.
                if (holder != null) {
                    // Ordinal 0 turns auto-indexing on, 1 turns it off, and 2 queues a task on the
                    // index manager's scheduler; any other ordinal does nothing.
                    switch (EnableMode.ordinalOf(mode)) {
                        case 0: {
                                final ClientWrapper client = (ClientWrapper) holder.client;
                                // Each branch locks the client, so configuring it and touching its
                                // index manager are not interleaved with other code locking the
                                // same client.
                                synchronized (client) {
                                    client.ensureConfigured();
                                    CacheIndexManager indexManager = (CacheIndexManager) client.indexManager;
                                    indexManager.setAutoIndexing(true);
                                }
                                break;
                            }
                        case 1: {
                                final ClientWrapper client = (ClientWrapper) holder.client;
                                synchronized (client) {
                                    client.ensureConfigured();
                                    CacheIndexManager indexManager = (CacheIndexManager) client.indexManager;
                                    indexManager.setAutoIndexing(false);
                                }
                                break;
                            }
                        case 2: {
                                final ClientWrapper client = (ClientWrapper) holder.client;
                                synchronized (client) {
                                    client.ensureConfigured();
                                    CacheIndexManager indexManager = (CacheIndexManager) client.indexManager;
                                    // Checks that the manager is not terminated before queuing
                                    // work on its scheduler.
                                    indexManager.ensureNotTerminated();
                                    indexManager.scheduler.enqueue(new RunnableTask(indexManager, 3));
                                }
                                break;
                            }
                    }
                } else {
                    Log.d("FlutterFirestorePlugin", "`PersistentCacheIndexManager` is not available.");
                }
                // Success with null is reported on every path, including when no index manager
                // exists.
                request.success(null);
                return;
            }
            // ------------------------------------------------------------------
            // listener notification
        case 7: {
                final CopyOnWriteArraySet listeners   = (CopyOnWriteArraySet) this.target;
                int         maskedState = this.arg;
                Invoker invoker     = (Invoker) this.payload;

                // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added or removed
                // during the loop do not disturb it.
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) listeners) {
                    // Entries flagged as removed are skipped even if they are still in the
                    // snapshot.
                    if (entry.removed) continue;

                    // A value of -1 means there is no state to record; any other value is queued
                    // on the entry before its listener is invoked.
                    if (maskedState != -1) {
                        entry.queue.add(maskedState);
                    }

                    // The dispatched flag is set before invoking, so it is already true even if
                    // the invoker throws.
                    entry.dispatched = true;
                    invoker.invoke(entry.listener);
                }
                return;
            }
            // ------------------------------------------------------------------
            // media task
        default:
            byte[] imageBytes = (byte[]) this.target;
            WebviewMediaService service = (WebviewMediaService) this.payload;
            int artworkKey = this.arg;

            Bitmap bitmap = null;

            // BitmapFactory returns null for data it cannot decode. Any exception, including one
            // from a null array's length, is swallowed, so bitmap is null in both cases.
            try {
                // Decode the bytes into an image; on failure bitmap stays null
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            } catch (Exception e) {
            }
            // The result is posted to the service's main handler whether or not decoding worked.
            // It carries the possibly null bitmap, the original bytes and the artwork key.
            service.mainHandler.post(new ImageDecodeTask(service, artworkKey, bitmap, imageBytes, 5));
            return;
    }
}

}
