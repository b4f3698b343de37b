// Stand-in for Firestore's BundleReader: its input, the metadata read so far and the bytes read since.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class BundleStreamReader {
    public InputStream input;
    public BundleMetadataInfo metadata;
    public long bytesRead;

    /** The next element, or null at the end of the stream. */
    public abstract BundleElement readElement() throws IOException;

    public void fail(String message) {
        throw new IllegalArgumentException("Invalid bundle: " + message);
    }
}
