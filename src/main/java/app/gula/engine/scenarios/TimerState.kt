package app.gula.engine.scenarios

import kotlin.math.abs
import kotlinx.serialization.Serializable

/**
 * Timer state: a stopwatch plus an optional countdown and target.
 *
 * Stopwatch time is [accumulatedMs] from completed runs, plus the current run
 * since [runningSinceMs] when that is not null.
 */
@Serializable
data class TimerState(
    /** Stopwatch time from completed runs, ms. */
    val accumulatedMs: Long = 0L,
    /** Start time of the current run, ms; null when stopped. */
    val runningSinceMs: Long? = null,
    /** Countdown length, ms; null when there is none. */
    val countdownMs: Long? = null,
    /** Target duration, ms; null when there is none. */
    val targetMs: Long? = null,
    /** Whether the timer was interrupted by a restart. */
    val interruptedByRestart: Boolean = false,
) {
    /**
     * These checks run on every construction and copy(), throwing IllegalArgumentException;
     * runningSinceMs is unchecked because elapsedMs clamps it.
     */
    init {
        require(accumulatedMs >= 0) { "elapsed time can't be negative" }
        require(countdownMs == null || countdownMs > 0) { "a countdown is longer than zero" }
        require(targetMs == null || targetMs > 0) { "a target is longer than zero" }
    }

    /**
     * Stopwatch time at [nowMs]: completed runs plus the current run, if any.
     * A current run that would be negative counts as zero.
     */
    fun elapsedMs(nowMs: Long): Long =
        accumulatedMs + (runningSinceMs?.let { (nowMs - it).coerceAtLeast(0) } ?: 0L)

    /** Whether the stopwatch is running. */
    val isRunning: Boolean get() = runningSinceMs != null

    companion object {
        /**
         * Formats milliseconds as "M:SS" or "H:MM:SS", with a leading "-" for
         * negative values; fractions of a second are dropped.
         */
        fun format(ms: Long): String {
            val sign = if (ms < 0) "-" else ""
            // Dropping the sign before dividing truncates toward zero, so -1500 ms gives "-0:01"
            // and -500 ms gives "-0:00".
            val total = abs(ms) / 1000
            // 3_725_000 ms gives total 3725, so h = 1, m = 2, s = 5, formatted "1:02:05".
            val h = total / 3600
            val m = total % 3600 / 60
            val s = total % 60
            // Minutes are padded only after hours, so 65_000 ms gives "1:05".
            return if (h > 0) "$sign$h:%02d:%02d".format(m, s) else "$sign$m:%02d".format(s)
        }
    }
}
