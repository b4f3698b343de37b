/*
 * Holds a ByteBuffer and an int position and exposes them through IndexedBuffer. The two
 * constructors differ in argument order and in the type code they report.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferWrapper implements IndexedBuffer {

  public final int position;
  public final int kind;
  public final ByteBuffer buffer;

    public ByteBufferWrapper(ByteBuffer buffer, int position) {
        this.kind = 1;
        this.buffer = buffer;
        this.position = position;
    }

    @Override
  public int type(){
    // Returns 1 after the (position, buffer) constructor and 2 after the (buffer, position)
    // constructor. The other accessors return the same fields in both modes.
    switch (this.kind) {
      case 0:
        return 1;
      default:
        return 2;
    }
  }

  @Override
  public int position() {
    switch (this.kind) {
      case 0:
        return this.position;
      default:
        return this.position;
    }
  }

  @Override
  public ByteBuffer buffer() {
    switch (this.kind) {
      case 0:
        return this.buffer;
      default:
        return this.buffer;
    }
  }

  public ByteBufferWrapper(int position, ByteBuffer buffer) {
    this.kind = 0;
    this.position = position;
    this.buffer = buffer;
  }

}
