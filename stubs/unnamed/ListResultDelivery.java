// Stand-in for a paged loader's result delivery: the callback that gets the items or the error.
package unnamed;

import java.util.List;

public final class ListResultDelivery {
    public Callback callback;

    public interface Callback {
        void onResult(List items);

        void onError(Throwable error);
    }
}
