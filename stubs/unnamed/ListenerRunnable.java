// Stand-in for the library's listener runnable; kind 13 tells an AudioTrackListener its track is released.
package unnamed;

public final class ListenerRunnable implements Runnable {
    private final AudioTrackListener listener;
    private final int kind;

    public ListenerRunnable(AudioTrackListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            listener.onAudioTrackReleased();
        }
    }
}
