/*
 * Wraps InputStream data in InputStreamRewindable objects, each given the BufferPool supplied at
 * construction.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamLoaderFactory implements RewindableFactory {

    public final BufferPool resources;

    public InputStreamLoaderFactory(BufferPool resources) {
        this.resources = resources;
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final Rewindable buildLoadData(Object obj) {
        // obj must be an InputStream; anything else throws ClassCastException.
        return new InputStreamRewindable((InputStream) obj, this.resources);
    }
}
