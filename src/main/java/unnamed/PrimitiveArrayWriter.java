/*
 * Collects key/value pairs in four pairs of parallel arrays, one pair each for int, float, String
 * and boolean values. Each pair has its own count. A put writes at that count and doubles both
 * arrays when they are full. No constructor allocates the arrays: they must be set to non-zero
 * length before the first put, because doubling a 0-length array leaves it at 0 and the write then
 * goes out of bounds.
 */
package unnamed;

import java.util.Arrays;

public final class PrimitiveArrayWriter {
  public int[] intKeys;
  public int[] intValues;
  /**
   * Number of valid int entries. Slots at this index and beyond hold no data.
   */
  public int intCount;

  public int[] floatKeys;
  public float[] floatValues;
  public int floatCount;

  public int[] stringKeys;
  public String[] stringValues;
  public int stringCount;

  public int[] boolKeys;
  public boolean[] boolValues;
  public int boolCount;

  /** Stores a 32-bit integer value and its key. */
  public void putInt(int key, int value) {
    // Both arrays grow together so keys and values stay aligned. For example, at capacity 4 the
    // fifth putInt grows both arrays to 8 and writes at index 4.
    if (intCount >= intKeys.length) {
      intKeys = Arrays.copyOf(intKeys, intKeys.length * 2);
      intValues = Arrays.copyOf(intValues, intValues.length * 2);
    }
    intKeys[intCount] = key;
    intValues[intCount++] = value;
  }

  /** Stores a float value and its key. */
  public void putFloat(float value, int key) {
    if (floatCount >= floatKeys.length) {
      floatKeys = Arrays.copyOf(floatKeys, floatKeys.length * 2);
      floatValues = Arrays.copyOf(floatValues, floatValues.length * 2);
    }
    floatKeys[floatCount] = key;
    floatValues[floatCount++] = value;
  }

  /** Stores a string value and its key. */
  public void putString(int key, String value) {
    if (stringCount >= stringKeys.length) {
      stringKeys = Arrays.copyOf(stringKeys, stringKeys.length * 2);
      stringValues = Arrays.copyOf(stringValues, stringValues.length * 2);
    }
    stringKeys[stringCount] = key;
    stringValues[stringCount++] = value;
  }

  /** Stores a boolean value and its key. */
  public void putBoolean(int key, boolean value) {
    if (boolCount >= boolKeys.length) {
      boolKeys = Arrays.copyOf(boolKeys, boolKeys.length * 2);
      boolValues = Arrays.copyOf(boolValues, boolValues.length * 2);
    }
    boolKeys[boolCount] = key;
    boolValues[boolCount++] = value;
  }
}
