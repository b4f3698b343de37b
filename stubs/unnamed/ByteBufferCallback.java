package unnamed;

import java.nio.ByteBuffer;

/** Flutter stand-in: BinaryMessenger.BinaryReply. */
public interface ByteBufferCallback {
    void reply(ByteBuffer reply);
}
