/*
 * A configuration source exposing properties, an active flag, timeout and settings.
 */
package unnamed;

import java.util.Map;

public interface ConfigSource extends Source, Configurable {

    Map getProperties();
    boolean isActive();
    long getTimeout();
    Settings getSettings();

}
