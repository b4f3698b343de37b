// Stand-in for CameraX's AudioStreamImpl: the AudioRecord, its start/release state and its callbacks.
package unnamed;

import android.media.AudioRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioRecordStream {
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public AudioRecord audioRecord;
    public AudioStreamCallback callback;
    public Executor callbackExecutor;
    public RecordingCallbackAdapter recordingCallback;

    public void checkNotReleased() {
        CheckUtils.checkState("AudioStream has been released.", !released.get());
    }
}
