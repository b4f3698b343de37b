package unnamed;

import java.util.List;

public final class PolicyHolder {

  public static final KeyedOrdering DEFAULT_SELECTOR;

  static {
    // The default ordering sorts rules by the key that selector 12 extracts, in natural order.
    NaturalOrder order = NaturalOrder.INSTANCE;
    KeyExtractor selector = new KeyExtractor(12);
    DEFAULT_SELECTOR = new KeyedOrdering(selector, order);
    // The values below are unused; they are evaluated for their initialization side effects.
    SeqIterator emptyIterator = ImmutableSeq.EMPTY_ITERATOR;
    new PolicyHolder(ArraySeq.EMPTY);
    CommonUtil.keyOf(0);
    CommonUtil.keyOf(1);
  }

  public final ArraySeq rules;

  public PolicyHolder(List rules) {
    // Rules are held as a sorted copy, so later changes to the list do not reach it.
    this.rules = ImmutableSeq.sortedCopyOf(DEFAULT_SELECTOR, rules);
  }
}
