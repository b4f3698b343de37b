/*
 * An event-channel stream handler whose behaviour depends on kind. Kind 0 buffers maps until a
 * sink listens. Kinds 1 and 2 add a registration object to collections held by a FirebaseAuth
 * instance. Any other kind queues a listener on a Firestore client's index manager. onListen
 * stores in data or registration whatever onCancel needs to undo the subscription, so for each
 * subscription the calls are expected in listen-then-cancel order.
 */
package unnamed;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FirebaseStreamHandler implements StreamHandler {
    /**
     * Holds the buffered maps for kind 0, the FirebaseAuth for kinds 1 and 2, and the
     * ListenerRemover for other kinds after listening.
     */
    public Object data;
    /**
     * Holds the current sink for kind 0 and the active registration for kinds 1 and 2. For other
     * kinds, onListen reads it as the FirebaseFirestore instance.
     */
    public Object registration;
    public final int kind;

    public FirebaseStreamHandler(FirebaseAuth firebaseAuth, int kind) {
        this.kind = kind;
        this.data = firebaseAuth;
    }

    public FirebaseStreamHandler(int kind) {
        this.kind = kind;
        // Every kind except 3 enters default, creates the buffer list and falls through into case
        // 3's break, so only kind 3 starts with data null.
        switch (kind) {
            default:
                this.data = new ArrayList<Map>();
            case 3:
                break;
        }
    }

    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public final void onListen(Object obj, StreamSink streamSinkBinaryMessenger) {
        switch (this.kind) {
            case 0:
                // Maps queued before anyone listened are replayed to the new sink in order. The
                // buffer is then emptied so they are not sent twice.
                for (Map map : (ArrayList<Map>) this.data) {
                    ((StreamSinkImpl) streamSinkBinaryMessenger).success(map);
                }
                ((ArrayList) this.data).clear();
                this.registration = (StreamSinkImpl) streamSinkBinaryMessenger;
                return;
            case 1:
                HashMap map = new HashMap<>();
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.data;
                FirebaseApp firebaseApp = firebaseAuth.a;
                // Fails fast if the app was deleted, before its name is copied into the map passed
                // to the registration.
                firebaseApp.ensureNotDeleted();
                map.put("appName", firebaseApp.name);
                AuthStateRegistration authStateRegistration = new AuthStateRegistration(new AtomicBoolean(true), map, (StreamSinkImpl) streamSinkBinaryMessenger);
                // Storing the registration before adding it lets onCancel find and remove the same
                // object.
                this.registration = authStateRegistration;
                firebaseAuth.d.add(authStateRegistration);
                firebaseAuth.A.execute(new RemoveListenerTask(firebaseAuth, authStateRegistration, 4, false));
                return;
            case 2:
                HashMap map2 = new HashMap<>();
                FirebaseAuth firebaseAuth2 = (FirebaseAuth) this.data;
                FirebaseApp firebaseApp2 = firebaseAuth2.a;
                firebaseApp2.ensureNotDeleted();
                map2.put("appName", firebaseApp2.name);
                IdTokenRegistration idTokenRegistration = new IdTokenRegistration(new AtomicBoolean(true), map2, (StreamSinkImpl) streamSinkBinaryMessenger);
                this.registration = idTokenRegistration;
                firebaseAuth2.b.add(idTokenRegistration);
                firebaseAuth2.A.execute(new AddListenerTask(firebaseAuth2, idTokenRegistration, 20, false));
                return;
            default:
                EventSinkAdapter eventSinkAdapter = new EventSinkAdapter((StreamSinkImpl) streamSinkBinaryMessenger, 3);
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.registration;
                Executor executor = ExecutorHolder.executor;
                ListenerWrapper listenerWrapper = new ListenerWrapper(eventSinkAdapter);
                ExecutorListener executorListener = new ExecutorListener(executor, listenerWrapper);
                ClientWrapper clientWrapper = firebaseFirestore.clientProvider;
                ListenerRemover listenerRemover;
                // Configuring, the terminated check, queuing the callback and building the remover
                // all happen under the client's lock.
                synchronized (clientWrapper) {
                    clientWrapper.ensureConfigured();
                    CacheIndexManager cacheIndexManager = (CacheIndexManager) clientWrapper.indexManager;
                    cacheIndexManager.ensureNotTerminated();
                    cacheIndexManager.scheduler.enqueue(new CallbackTask(10, cacheIndexManager, executorListener));
                    listenerRemover = new ListenerRemover(executorListener, cacheIndexManager);
                }
                // The remover replaces data so that onCancel can detach this listener later.
                this.data = listenerRemover;
                return;
        }
    }

    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public final void onCancel(Object obj) {
        switch (this.kind) {
            case 0:
                // Only the sink is forgotten; the buffer list is left as it is.
                this.registration = null;
                return;
            case 1:
                AuthStateRegistration authStateRegistration = (AuthStateRegistration) this.registration;
                // The null check turns a cancel with no prior listen, or a second cancel, into a
                // no-op, and clearing the field after removal keeps it that way.
                if (authStateRegistration != null) {
                    ((FirebaseAuth) this.data).d.remove(authStateRegistration);
                    this.registration = null;
                }
                return;
            case 2:
                IdTokenRegistration idTokenRegistration = (IdTokenRegistration) this.registration;
                if (idTokenRegistration != null) {
                    ((FirebaseAuth) this.data).b.remove(idTokenRegistration);
                    this.registration = null;
                }
                return;
            default:
                ListenerRemover listenerRemover = (ListenerRemover) this.data;
                // A missing remover, for example after an earlier cancel, makes this a no-op; data
                // is cleared once removal has run.
                if (listenerRemover != null) {
                    listenerRemover.remove();
                    this.data = null;
                }
                return;
        }
    }
}
