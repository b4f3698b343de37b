/*
 * Turns a subscriber count into sharing commands: a positive count emits START. Zero emits STOP
 * after delay(0), then STOP_AND_RESET_REPLAY_CACHE only after delay(Long.MAX_VALUE).
 */
package unnamed

class FlowRestartCollector(
    private val owner: ScopeOwner,
) {

    suspend fun run(collector: FlowCollector<SharingCommand>, subscriberCount: Int) {
        if (subscriberCount > 0) collector.emit(SharingCommand.START)
        else {
			DelayHelper.delay(0)
			collector.emit(SharingCommand.STOP)
			DelayHelper.delay(Long.MAX_VALUE)
			collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
