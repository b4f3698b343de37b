/*
 * Forwards audio focus changes to one of two targets, chosen by kind. Kind 0 treats the target as
 * a FocusAwarePlayer, and any other kind treats it as a FocusController. The values follow
 * AudioManager's focus constants: -1 loss, -2 transient loss, -3 transient loss that may duck, 1
 * gain. The player reacts only to loss and logs every change. The controller maps each change to a
 * player command and a focus state.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final int kind;
    public final Object target;

    public AudioFocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAudioFocusChange(int focusType) {
        switch (kind) {
            case 0:
                // If kind is 0 and the target is not a FocusAwarePlayer, this cast throws
                // ClassCastException.
                FocusAwarePlayer player = (FocusAwarePlayer) target;
                if (focusType == -1) {
                    player.handleFocusLoss();
                }
                player.logEvent("onAudioFocusChanged", focusType);
                return;
            default:
                FocusController controller = (FocusController) target;
                controller.getClass();
                // A -2 always sends command 0 and sets state 3. A -3 takes that same path only
                // when the attributes exist with content type 1; otherwise it sets state 4 and
                // sends no command.
                if (focusType == -3 || focusType == -2) {
                    if (focusType != -2) {
                        AudioAttrs attributes = controller.audioAttributes;
                        if (attributes == null || attributes.contentType != 1) {
                            controller.setFocusState(4);
                            return;
                        }
                    }
                    controller.sendPlayerCommand(0);
                    controller.setFocusState(3);
                    return;
                }
                // A permanent loss sends command -1 and abandons focus before recording state 1.
                if (focusType == -1) {
                    controller.sendPlayerCommand(-1);
                    controller.abandonFocus();
                    controller.setFocusState(1);
                    return;
                }
                // Gain records state 2 before sending command 1. Any other value only logs a
                // warning.
                if (focusType != 1) {
                    EnableMode.logWarning(focusType, "Unknown focus change type: ", "AudioFocusManager");
                    return;
                } else {
                    controller.setFocusState(2);
                    controller.sendPlayerCommand(1);
                    return;
                }
        }
    }
}
