/*
 * Function object returning System.currentTimeMillis, for code that takes a clock lambda.
 */
package app.gula.data

/** Wall-clock milliseconds. */
internal object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
