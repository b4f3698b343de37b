// Stand-in for emoji2's font loading task: the context it loads for.
package unnamed;

import android.content.Context;

public final class EmojiLoadTask {
    public Context context;
}
