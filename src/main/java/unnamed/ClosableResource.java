/*
 * Declares a Closeable subtype that adds no members, so implementers supply only close().
 */
package unnamed;

import java.io.Closeable;

public interface ClosableResource extends Closeable {

}
