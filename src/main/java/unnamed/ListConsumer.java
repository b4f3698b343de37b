/*
 * Delivers an event to a listener in one of two modes. Mode 1 passes the stored list to an
 * ItemListListener's onItemsChanged. Mode 0 keeps its list but only touches the listener.
 */
package unnamed;

import java.util.List;

public final class ListConsumer implements ListenerEvent {
  @Override
  public void invoke(Object listener) {
    switch (kind) {
      case 0:
        // Only checks that the listener is not null.
        ((TargetListener) listener).getClass();
        return;
      default:
        ((ItemListListener) listener).onItemsChanged(items);
        return;
    }
  }

  public final List items;
  public final int kind;

    public ListConsumer(ArraySeq list) {
        kind = 1;
        this.items = list;
    }

  public ListConsumer(EventContext TimePeriodValue, List items) {
    kind = 0;
    this.items = items;
  }
}
