/*
 * Copies the key and value strings of a LabelEntry into an immutable pair.
 */
package unnamed;

public final class LabelPair {
  public final String key;
  public final String value;

  public LabelPair(LabelEntry labels) {
    this.key = labels.key;
    this.value = labels.value;
  }
}
