/*
 * Forwards log calls to java.util.logging under the stored source, mapping the numeric priority to
 * a Level and doing nothing when that level is disabled.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.logging.Level;

public final class JulLogBridge extends BaseLogger {

    public LogSource source;

    @Override
    public final void log(int priority, String message) {
        LogSource logSource = this.source;
        Level level = LogLevels.toLevel(priority);
        if (JulLogging.logger.isLoggable(level)) {
            JulLogging.log(logSource, level, message);
        }
    }

    @Override
    public final void logFormatted(int priority, String str, Object... objArr) {
        LogSource logSource = this.source;
        Level level = LogLevels.toLevel(priority);
        // The isLoggable check runs before MessageFormat.format, so a disabled level never pays
        // for formatting.
        if (JulLogging.logger.isLoggable(level)) {
            JulLogging.log(logSource, level, MessageFormat.format(str, objArr));
        }
    }
}
