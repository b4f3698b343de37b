// Stand-in for CameraX's AudioStreamImpl.AudioRecordingApi29Callback, registered on its stream's AudioRecord.
package unnamed;

import android.media.AudioManager;

public final class RecordingCallbackAdapter extends AudioManager.AudioRecordingCallback {
    public final AudioRecordStream stream;

    public RecordingCallbackAdapter(AudioRecordStream stream) {
        this.stream = stream;
    }
}
