// Stand-in for the library's listener holder: the listener, its removed flag and its queued event flags.
package unnamed;

import java.util.ArrayList;

public final class ListenerEntry {
    public Object listener;
    public boolean removed;
    public boolean dispatched;
    public final ArrayList<Integer> queue = new ArrayList<>();
}
