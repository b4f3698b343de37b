/*
 * Wraps an InputConnection so that committed content reaches a listener first. The wrapped
 * connection handles the commit only when the listener declines it.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final CommitContentListener listener;

    public CommitContentConnection(InputConnection target, CommitContentListener commitContentListener) {
        // The false argument makes the wrapper non-mutable, so the target passed here stays fixed.
        super(target, false);
        this.listener = commitContentListener;
    }

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle bundle) {
        IndexManagerHolder obj = null;
        // Below API 25, or when info is null, the listener receives null instead of a wrapped
        // content object.
        if (info != null && Build.VERSION.SDK_INT >= 25) {
            obj = new IndexManagerHolder(new PlatformContentInfo(info));
        }
        if (this.listener.onCommitContent(obj, flags, bundle)) {
            return true;
        }
        // Reached only when the listener returns false.
        return super.commitContent(info, flags, bundle);
    }
}
