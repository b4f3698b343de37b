/*
 * Id 0 finishes the target FlowSource and returns Unit; other ids return FlowHolder.await on
 * first.
 */
package unnamed

class FlowCollectStep(
	private val id: Int,
	private val target: Any?,
) {

	suspend fun run(first: Any?, second: Any?): Any? {
		return if (id == 0) {
			FlowSource.finish(target as FlowSource)
			Unit
		}
		else FlowHolder.await(first as FlowHolder)
	}
}
