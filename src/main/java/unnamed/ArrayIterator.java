/*
 * Read-only iterator over either a BaseReadOnlyList (kind 0) or an Object array (kind 1). Both
 * modes share one position cursor. Calling remove throws in either mode.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator, ReadOnlyMarker {

  public int position = 0;
  public final Object source;

  public ArrayIterator(Object[] array) {
    // Assigns the final kind field even though it is declared further down; Java allows this.
    this.kind = 1;
    this.source = array;
  }

  @Override
public void remove() {
    switch (this.kind) {
      case 0:
        throw new UnsupportedOperationException(
            "Operation is not supported for read-only collection");
      default:
        throw new UnsupportedOperationException(
            "Operation is not supported for read-only collection");
    }
  }

  @Override
public Object next() {
    switch (this.kind) {
      case 0:
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        // The list mode checks hasNext before reading, so reading past the end throws
        // NoSuchElementException without moving the cursor.
        return ((BaseReadOnlyList) this.source).get(this.position++);
      default:
        try {
          // The array mode lets the bounds check detect the end. The index expression has already
          // incremented position when the exception fires. For a 2-element array at position 2,
          // position becomes 3 and the catch block sets it back to 2.
          Object obj = ((Object[]) this.source)[this.position++];
          return obj;
        } catch (ArrayIndexOutOfBoundsException exception) {
          this.position--;
          throw new NoSuchElementException(exception.getMessage());
        }
    }
  }

  @Override
public boolean hasNext() {
    int i;
    switch (this.kind) {
      case 0:
        i = this.position;
        BaseReadOnlyList list = (BaseReadOnlyList) this.source;
        return i < list.getSize();
      default:
        return this.position < ((Object[]) this.source).length;
    }
  }

  public final int kind;

  public ArrayIterator(BaseReadOnlyList list) {
    this.kind = 0;
    this.source = list;
  }
}
