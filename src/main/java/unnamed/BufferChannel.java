/*
 * Declares a channel-keyed contract for binding and unbinding listeners with a task queue, writing
 * byte buffers with or without callbacks, and allocating task queues.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BufferChannel {
    default TaskQueue allocateDefault() {
        return allocate(new BufferSpec(8));
    }

    void bind(String channel, ChannelListener listener, TaskQueue taskQueue);

    void unbind(String channel, ChannelListener observer);

    void write(String channel, ByteBuffer buffer);

    void writeWithCallback(String channel, ByteBuffer buffer, ByteBufferCallback callback);

    TaskQueue allocate(BufferSpec spec);
}
