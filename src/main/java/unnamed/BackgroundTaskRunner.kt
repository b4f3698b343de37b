/*
 * Runs one of three suspend jobs chosen by id. Id 0 waits time, then restarts a RestartableService
 * while holding its lock. Id 1 waits up to time ms for a FlashListener to complete and logs either
 * completion or a timeout warning. Any other id waits time, then loops without end, calling
 * sendWarning on the main dispatcher every time ms.
 */
package unnamed

import android.util.Log

class BackgroundTaskRunner(
    private val time: Long,
    private val target: Any,
    private val id: Int,
) {

    /**
     * Fixes id 1, the flash-completion wait.
     */
    constructor(listener: FlashListener, time: Long) : this(time, listener, 1)

    suspend fun run() {
        when (id) {
            0 -> {
                DelayHelper.delay(time)
                val serv = target as RestartableService
                synchronized(serv.lock) {
                    // Checked inside the lock, so a service closed or stopping during the wait is
                    // left alone.
                    if (!serv.isClosed() && serv.state != ServiceState.STOPPING && serv.state != ServiceState.STOPPED) {
                        Log.d("CXCP", "Restarting $serv...")
                        serv.controller.stop()
                        RestartableService.reset(serv)
                        serv.start()
                    }
                }
            }
            1 -> {
                if (LogFlags.isDebugEnabled("CXCP")) Log.d("CXCP", "applyScreenFlash: Waiting for ScreenFlashListener to be completed")

                val completed = BaseHolder.awaitCompletion(target as FlashListener, time)

                if (completed) {
					if (LogFlags.isDebugEnabled("CXCP")) Log.d("CXCP", "applyScreenFlash: ScreenFlashListener completed")
                }
                else if (LogFlags.isWarnEnabled()) Log.w("CXCP", "applyScreenFlash: ScreenFlashListener completion timed out after $time ms")
            }
			else -> {
				val warn = target as MessageHost
				DelayHelper.delay(time)
				while (true) {
					CoroutineCalls.withDispatcher(MainDispatcherHolder.dispatcher) {
						warn.sendWarning()
					}
					DelayHelper.delay(time)
				}
			}
		}
    }
}
