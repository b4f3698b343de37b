package unnamed;

/** Flutter stand-in: BinaryMessenger.TaskQueue, a token for the queue that runs a channel's messages. */
public final class TaskQueue {
}
