// Stand-in for CameraX's AudioSource: its state and the recording callback with its executor.
package unnamed;

import java.util.concurrent.Executor;

public final class AudioSourceController {
    public State state = State.CONFIGURED;
    public Executor callbackExecutor;
    public AudioSourceCallback callback;

    public enum State {
        CONFIGURED, STARTED, RELEASED
    }
}
