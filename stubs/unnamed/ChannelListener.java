package unnamed;

import java.nio.ByteBuffer;

/** Flutter stand-in: BinaryMessenger.BinaryMessageHandler, a raw listener on one channel. */
public interface ChannelListener {
    void onMessage(ByteBuffer message, ByteBufferCallback reply);
}
