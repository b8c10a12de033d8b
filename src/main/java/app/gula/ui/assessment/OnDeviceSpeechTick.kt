/*
 * Once a second on the main handler, ends a wanted Listening run quietly after the silence or
 * runtime limit, or else refreshes the shown countdown and reposts itself; any other state lets
 * the ticking lapse.
 */
package app.gula.ui.assessment

import android.os.SystemClock

internal class OnDeviceSpeechTick(private val target: OnDeviceSpeech) : Runnable {

    override fun run(): Unit = with(target) {
        if (!wanted || _state.value !is SpeechState.Listening) return
        val now = SystemClock.elapsedRealtime()
        if (now - lastWordsAt >= OnDeviceSpeech.REST_BEFORE_STOP_MILLIS || now - startedAt >= OnDeviceSpeech.MAX_RUNTIME_MILLIS) {
            quietStop = true
            stop()   // finishes via onResults or onError
        } else {
            val shown = stopsIn()
            (_state.value as? SpeechState.Listening)?.let {
                if (it.stopsInSeconds != shown) _state.value = it.copy(stopsInSeconds = shown)
            }
            handler.postDelayed(this@OnDeviceSpeechTick, 1_000)
        }
    }
}
