/*
 * Id 0 waits 3000 and returns Unit; other ids return whether value, read as a Number, is positive.
 */
package unnamed

class DelayedCheck(
	private val id: Int,
) {

	suspend fun run(value: Any?): Any {
		return if (id == 0) {
			DelayHelper.delay(3000)
			Unit
		}
		else (value as Number).toInt() > 0
	}
}
