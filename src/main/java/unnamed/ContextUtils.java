package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public abstract class ContextUtils {

  /** Returns a context whose resources follow the given configuration. */
  public static Context createContext(ThemedContext c, Configuration configuration) {
    // The base context is left unchanged; only the returned context uses the configuration.
    return c.createConfigurationContext(configuration);
  }
}
