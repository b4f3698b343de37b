package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.zenrirel.webaura.WebviewMediaService;

/**
 * Media session callback of WebviewMediaService: play and pause from a controller do what the
 * notification's TOGGLE does, and stop what its STOP does.
 */
public final class ControlCallback extends MediaSessionCompat.Callback {

    public final WebviewMediaService service;
    public final int kind;

    public ControlCallback(WebviewMediaService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onPlay() {
        // Playing already: nothing to flip.
        if (!service.getPlaying()) toggle();
    }

    @Override
    public void onPause() {
        // Already paused: nothing to flip.
        if (service.getPlaying()) toggle();
    }

    @Override
    public void onStop() {
        // The listener hears stop before stopPlayback runs.
        service.sendEvent("stop");
        service.stopPlayback();
    }

    private void toggle() {
        // Same order as TOGGLE: flip, tell the listener, then refresh the session and notification.
        service.setPlaying(!service.getPlaying());
        // This reads the flipped value, so the event names the new state: a flip from paused sends
        // "play".
        service.sendEvent(service.getPlaying() ? "play" : "pause");
        service.refreshSession();
    }
}
