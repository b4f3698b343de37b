package unnamed;

/** Flutter stand-in: the engine's Dart executor, which owns the messenger that channels use. */
public final class DartExecutor {
    public final BufferChannel messenger;

    public DartExecutor(BufferChannel messenger) {
        this.messenger = messenger;
    }
}
