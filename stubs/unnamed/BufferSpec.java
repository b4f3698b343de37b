/*
 * Holds the options as int flags, where Flutter's class keeps an isSerial boolean.
 */
package unnamed;

/** Flutter stand-in: BinaryMessenger.TaskQueueOptions. */
public final class BufferSpec {
    public final int flags;

    public BufferSpec(int flags) {
        this.flags = flags;
    }
}
