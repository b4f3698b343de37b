/*
 * Robolectric shadows that carry a media key, dispatched through a MediaController, to the
 * callback of the matching MediaSession in the same process. Session records a session in the
 * shared sessions map while it is active, keyed by the binder inside its token. Controller looks
 * up its own token's binder there and invokes the session's dispatchMediaButton with a
 * media-button intent. A session must be made active before a key sent to it is delivered.
 */
package com.zenrirel.webaura.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Android host stand-in for the system's media session service, in the part Robolectric lacks: a
 * media key that a controller dispatches (as androidx's MediaButtonReceiver.handleIntent does)
 * reaches the session's callback, as the service routes it to the session's process.
 */
public final class MediaSessionHost {
    /** Each session in this process, by its token's controller binder. */
    private static final Map<Object, MediaSession> sessions = new WeakHashMap<>();

    /**
     * No instances: the class only groups the two shadows and their shared map.
     */
    private MediaSessionHost() {
    }

    /**
     * Reads the token's private mBinder field, which both shadows use as the key, so a controller
     * finds the session whose token carries the same binder.
     */
    private static Object binderOf(MediaSession.Token token) {
        return ReflectionHelpers.getField(token, "mBinder");
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        /** The service routes keys to the active sessions. */
        @Implementation
        protected void setActive(boolean active) {
            // @Direct runs the real MediaSession.setActive, so the framework's own state changes
            // before the map is updated.
            reflector(SessionReflector.class, session).setActive(active);
            if (active) {
                sessions.put(binderOf(session.getSessionToken()), session);
            } else {
                // Deactivating removes the entry, so keys sent afterwards find no session.
                sessions.remove(binderOf(session.getSessionToken()));
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setActive(boolean active);
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) {
            // Finds the active session through this controller's token binder.
            MediaSession session = sessions.get(binderOf(controller.getSessionToken()));
            // With no active session the key is not handled, and the caller is told so by false.
            if (session == null) {
                return false;
            }
            // Calls the hidden dispatchMediaButton with this controller's package and this
            // process's pid and uid as the sender. The key travels under EXTRA_KEY_EVENT in an
            // ACTION_MEDIA_BUTTON intent.
            ReflectionHelpers.callInstanceMethod(session, "dispatchMediaButton",
                    ClassParameter.from(MediaSessionManager.RemoteUserInfo.class,
                            new MediaSessionManager.RemoteUserInfo(controller.getPackageName(), Process.myPid(), Process.myUid())),
                    ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key)));
            return true;
        }
    }
}
