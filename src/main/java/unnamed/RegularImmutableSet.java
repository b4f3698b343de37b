/*
 * Immutable hash set. The elements array keeps members in order, and a separate open-addressing
 * table is used for lookups. contains probes the table linearly, while iteration, list views and
 * copies read the first size entries of elements. The hash code is computed in advance and
 * returned as given.
 */
package unnamed;

public final class RegularImmutableSet extends BaseImmutableSet {
  public static final Object[] EMPTY_ARRAY = {};

  /**
   * Has an empty table, so contains returns false without hashing.
   */
  public static final RegularImmutableSet EMPTY_SET =
      new RegularImmutableSet(EMPTY_ARRAY, 0, EMPTY_ARRAY, 0, 0);

  public final transient Object[] elements;

  public final transient Object[] table;
  /**
   * ANDed with the probe index at every step, so it must map any int into the table's range.
   */
  public final transient int mask;
  public final transient int hash;
  public final transient int size;

  public RegularImmutableSet(
      Object[] elements, int hash, Object[] table, int mask, int size) {
    this.elements = elements;
    this.hash = hash;
    this.table = table;
    this.mask = mask;
    this.size = size;
  }

  @Override
public boolean contains(Object target) {
    // Null is never a member, and an empty table answers false at once.
    if (target != null && table.length != 0) {
      int i = DelayHelper.smear(target);
      // Probing starts at the smeared hash and steps by one, wrapping through the mask. It stops
      // at a null slot (absent) or an equal element (present). For example, with mask 7 and a
      // smeared value of 13, the probe visits slots 5, 6, 7, 0 and so on. The table must hold at
      // least one null slot, or a lookup for a missing element never ends.
      while (true) {
        i &= mask;
        Object candidate = table[i];
        if (candidate == null) {
          return false;
        } else if (candidate.equals(target)) {
          return true;
        }
        i++;
      }
    }
    return false;
  }

  @Override
public int size() {
    return size;
  }

  @Override
public SeqListIterator listIterator() {
    return asList().listIterator(0);
  }

  @Override
  public Object[] internalArray() {
    return elements;
  }

  @Override
  public int internalOffset() {
    return 0;
  }

  @Override
  public int internalLength() {
    return size;
  }

  @Override
  public ImmutableSeq createAsList() {
    // The list view wraps the first size entries of elements, in the same order used for
    // iteration.
    return ImmutableSeq.ofArray(size, elements);
  }

  @Override
  public boolean isPartialView() {
    return false;
  }

  @Override
public int hashCode() {
    return hash;
  }

  /**
   * Copies size elements starting at offset and returns the next free index. For example, offset 2
   * and size 3 fill dst[2..4] and return 5.
   */
  @Override
  public int copyIntoArray(int offset, Object[] dst) {
    System.arraycopy(elements, 0, dst, offset, size);
    return offset + size;
  }
}
