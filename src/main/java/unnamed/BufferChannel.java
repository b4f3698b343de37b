package unnamed;

import java.nio.ByteBuffer;

public interface BufferChannel {
    default Buffer2 allocateDefault() {
        return allocate(new BufferSpec(8));
    }

    void bind(String channel, ChannelListener listener, Buffer2 buffer);

    void unbind(String channel, ChannelListener observer);

    void write(String channel, ByteBuffer buffer);

    void writeWithCallback(String channel, ByteBuffer buffer, ByteBufferCallback callback);

    Buffer2 allocate(BufferSpec spec);
}
