/*
 * Subclass of zbtz that adds the zbvn interface and passes its zbuf argument unchanged to the
 * superclass constructor.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class MlkitTextWrapper extends zbtz implements zbvn {
    public MlkitTextWrapper(zbuf zbuf) {
        super(zbuf);
    }
}
