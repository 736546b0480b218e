package eu.kanade.tachiyomi.util

import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils

/**
 * Runs [block] on the main thread after a random wait of [range] minutes, [count] times one after
 * another; a count of -1 runs it without end.
 */
class RangeTimeExecutor(
    private val range: IntRange,
    private val count: Int,
    private val block: () -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    // Runs left; -1 while it runs without end, 0 when it is not running.
    private var remaining = 0

    fun run() {
        if (isRunning()) return
        remaining = count
        scheduleNext()
    }

    fun isRunning() = remaining != 0

    private fun scheduleNext() {
        if (remaining == 0) return
        handler.postDelayed({
            if (remaining > 0) remaining--
            block()
            scheduleNext()
        }, range.random() * DateUtils.MINUTE_IN_MILLIS)
    }
}
