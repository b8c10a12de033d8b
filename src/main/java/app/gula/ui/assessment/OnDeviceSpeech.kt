package app.gula.ui.assessment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.gula.engine.assessment.LiveTranscript
import app.gula.engine.assessment.SpeechVocabulary
import app.gula.engine.assessment.TranscriptCheck
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Push-to-talk speech capture on the on-device recognizer, with automatic session chaining.
 *
 * Sessions are reopened as they end until the child stops, stays silent for
 * [REST_BEFORE_STOP_MILLIS], or the run reaches [MAX_RUNTIME_MILLIS]. Each newly heard
 * segment goes to the caller as a [Dictation]; [LiveTranscript] drops words already delivered.
 */
class OnDeviceSpeech(private val context: Context) {

    internal val _state = MutableStateFlow<SpeechState>(SpeechState.Idle)
    val state: StateFlow<SpeechState> = _state.asStateFlow()

    // Main-thread handler for delayed restarts and the countdown tick.
    internal val handler = Handler(Looper.getMainLooper())

    // Reopens listening after a short delay, as long as listening is still wanted.
    internal val restart = Runnable { if (wanted) listen() }

    // Promotion words: the latest partial, not yet part of any promoted snippet.
    internal var lastPartial = ""
    internal var lastPartialAt = 0L           // time of the last partial
    // The session window — cross-segment dedup ([LiveTranscript]).
    internal val session = LiveTranscript()

    /**
     * True from start until stop, fail, release or a limit; restart and the tick do nothing once
     * it is false.
     */
    internal var wanted = false
    internal var heardAny = false             // any words heard since start
    private var quickFailures = 0             // consecutive sessions that died instantly
    internal var busyRetries = 0
    /**
     * Set only by a limit, and reset only in start; finish then reports StoppedQuiet instead of a
     * no-speech error.
     */
    internal var quietStop = false
    /**
     * Counted per listen; busy retries are allowed only after the first session.
     */
    internal var sessions = 0
    internal var lastWordsAt = 0L
    internal var startedAt = 0L
    private var sessionStartedAt = 0L
    /**
     * Cleared by the listener on onResults and onError; stop uses it to decide whether a callback
     * is still coming.
     */
    internal var active = false               // a recognition session is open

    private var recognizer: SpeechRecognizer? = null

    // Extra words appended to the session's BIASING_STRINGS.
    var extraBiasing: List<String> = emptyList()

    internal var onDictation: (Dictation) -> Unit = {}

    private val listener = RecognizerListener(this)

    private val tick = OnDeviceSpeechTick(this)

    /** Start listening for one prompt; [onDictation] receives each promoted segment. */
    fun start(onDictation: (Dictation) -> Unit) {
        if (!available) {
            _state.value = SpeechState.Unavailable
            return
        }
        this.onDictation = onDictation
        wanted = true
        heardAny = false
        quickFailures = 0
        busyRetries = 0
        sessions = 0
        quietStop = false
        // The silence limit counts from the start, not from the first words.
        lastWordsAt = SystemClock.elapsedRealtime()
        startedAt = lastWordsAt
        listen()
        // Dropping any earlier tick keeps a repeated start from running two countdown chains.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1_000)
    }

    /** Stops listening; pending words still get promoted (onResults flushes them). */
    fun stop() {
        wanted = false
        handler.removeCallbacks(restart)
        // Listening already ended; only wanted is cleared.
        if (_state.value !is SpeechState.Listening) return
        if (active) {
            // stopListening makes the recognizer end the session with onResults or onError, which
            // then finish because wanted is false.
            recognizer?.stopListening() ?: return
            // onResults or onError follows and routes onward.
        } else {
            // Between sessions (a restart was pending) no callback will come, so finish here.
            finish(emitNoSpeech = !heardAny)
        }
    }

    private fun listen() {
        lastPartial = ""
        lastPartialAt = 0L
        // Each session starts with an empty delivered record, so dedup compares only against words
        // from the current session.
        session.delivered.clear()
        sessions++
        sessionStartedAt = SystemClock.elapsedRealtime()
        _state.value = SpeechState.Listening("", stopsIn())
        active = true
        recognizer().startListening(intent())
    }

    /**
     * Called when a session ends: reopens the next one while listening is wanted and within
     * the silence and runtime limits, otherwise finishes. Sessions that keep dying instantly
     * end listening with an error.
     */
    internal fun continueOrFinish(hadWords: Boolean) {
        val now = SystemClock.elapsedRealtime()
        if (hadWords) busyRetries = 0
        // A session counts as an instant failure only if it heard no words and lasted under 1 s;
        // anything else resets the count.
        quickFailures = if (hadWords || now - sessionStartedAt >= 1_000) 0 else quickFailures + 1
        // Five instant failures in a row end the run. If words were heard earlier, it goes quietly
        // to Idle instead of showing an error.
        if (wanted && quickFailures >= 5) {
            fail(
                if (heardAny) SpeechState.Idle
                else SpeechState.Failed("Speech recognition keeps stopping. Try again, or type."),
            )
        } else if (wanted && now - lastWordsAt < REST_BEFORE_STOP_MILLIS && now - startedAt < MAX_RUNTIME_MILLIS) {
            // After an instant failure, wait a beat before reopening.
            if (quickFailures > 0) handler.postDelayed(restart, 400)
            else listen()
        } else if (wanted) {
            // Silence or runtime limit reached: stop quietly.
            wanted = false
            quietStop = true
            finish(emitNoSpeech = !heardAny)
        } else if (!heardAny && !hadWords) {
            // Nothing was heard at all.
            finish(emitNoSpeech = true)
        } else {
            finish(emitNoSpeech = false)
        }
    }

    internal fun finish(emitNoSpeech: Boolean) {
        handler.removeCallbacks(tick)
        handler.removeCallbacks(restart)
        _state.value = when {
            // quietStop wins over the no-speech message, so a limit stop never reads as a failure.
            quietStop -> SpeechState.StoppedQuiet
            emitNoSpeech -> SpeechState.Failed("Nothing was heard. Tap the microphone and speak, then tap again to stop.")
            else -> SpeechState.Idle
        }
    }

    internal fun fail(state: SpeechState) {
        wanted = false
        handler.removeCallbacks(tick)
        handler.removeCallbacks(restart)
        _state.value = state
    }

    /**
     * Promotes the final result (or, without one, the last partial) as a new segment.
     * Returns whether any words were heard.
     */
    internal fun deliver(
        results: List<String>,
        scores: List<Float>,
    ): Boolean {
        // Blank hypotheses are dropped; with none left, the last partial stands in as the only
        // candidate.
        val finals = results.filter { it.isNotBlank() }
            .ifEmpty { listOfNotNull(lastPartial.ifBlank { null }) }
        // Cleared before any return so the same partial is never promoted twice.
        lastPartial = ""
        val top = finals.firstOrNull() ?: return false
        heardAny = true
        // Hearing words means the model works, so any pending download is over.
        modelDownloadRequested = false
        lastWordsAt = SystemClock.elapsedRealtime()
        val segment = session.take(top)
        // Still true: repeated words count as heard, resetting the retry and instant-failure
        // counts.
        if (segment.isEmpty()) return true     // already delivered

        // take returned the whole trimmed result, so nothing was trimmed away as already
        // delivered.
        val evaluationSegment = if (segment == top.trim()) {
            // The whole result is new: check all hypotheses, with scores only when the
            // recognizer itself returned words.
            TranscriptCheck.check(finals, if (results.any { it.isNotBlank() }) scores else emptyList())
        } else {
            // Only part of it is new: check that part alone.
            TranscriptCheck.check(listOf(segment), emptyList())
        }
        onDictation(Dictation(text = segment, transcript = segment, evaluation = evaluationSegment))
        return true
    }

    private fun intent() = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
        putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
        putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)  // .ondevice already is; harmless
        // Bias recognition toward the curated vocabulary.
        putStringArrayListExtra(
            RecognizerIntent.EXTRA_BIASING_STRINGS,
            ArrayList(SpeechVocabulary.biasing),
        )
        // Longer silence windows, so pauses between words don't end the session.
        putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 4_000L)
        putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 3_000L)
        // Append the extra biasing words, if any.
        if (extraBiasing.isNotEmpty()) {
            // The same key is written again with the combined list, replacing the earlier value;
            // the order of the two puts matters.
            putStringArrayListExtra(
                RecognizerIntent.EXTRA_BIASING_STRINGS,
                ArrayList(SpeechVocabulary.biasing + extraBiasing),
            )
        }
    }

    // Created on first use and reused across sessions.
    private fun recognizer(): SpeechRecognizer {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            error("On-device speech needs Android 12")
        }
        // The listener is attached once, when the instance is created.
        return recognizer ?: SpeechRecognizer.createOnDeviceSpeechRecognizer(context).apply {
            setRecognitionListener(listener)
        }.also { recognizer = it }
    }

    /**
     * Asks the engine whether the English on-device model is there: missing or downloading shows
     * while idle ([CheckModelCallback]); without on-device recognition, Unavailable.
     */
    fun checkModel() {
        if (!available) {
            _state.value = SpeechState.Unavailable
        } else if (Build.VERSION.SDK_INT >= 33) {
            recognizer().checkRecognitionSupport(intent(), context.mainExecutor, CheckModelCallback(this))
        }
    }

    /** Asks the engine to download the on-device model. */
    fun downloadModel() {
        // triggerModelDownload needs API 33 (TIRAMISU); on older devices this action does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (available) {
                recognizer().triggerModelDownload(intent())
                // The flag is set on the class, not on this instance.
                modelDownloadRequested = true
                _state.value = SpeechState.ModelDownloading
            }
        }
    }

    /** Clears a failure or a quiet stop once it was read. */
    fun dismiss() {
        if (_state.value !is SpeechState.Listening) _state.value = SpeechState.Idle
    }

    /** Releases the recognizer; the next [start] creates a fresh instance. */
    fun release() {
        wanted = false
        active = false
        handler.removeCallbacks(restart)
        handler.removeCallbacks(tick)
        recognizer?.destroy()
        // Nulled after destroy so recognizer() builds a new instance next time.
        recognizer = null
        if (_state.value is SpeechState.Listening) _state.value = SpeechState.Idle
    }

    /** True only when the platform can create an on-device recognizer on this API level. */
    val available: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            SpeechRecognizer.isOnDeviceRecognitionAvailable(context)

    // Remaining resting time before the machine says "finished", in whole seconds,
    // shown during the final 15 s so a resting pause never reads as a frozen app.
    internal fun stopsIn(): Int? {
        val silentFor = SystemClock.elapsedRealtime() - lastWordsAt
        // The floor of 1 keeps the countdown from showing 0. Silent 40_500 ms leaves 4_500, shown
        // as (4_500 + 999) / 1_000 = 5. Silent 10 s leaves 35_000, which is over 15_000, so null.
        val remaining = (REST_BEFORE_STOP_MILLIS - silentFor).coerceAtLeast(1)
        return if (remaining <= 15_000L) ((remaining + 999L) / 1_000L).toInt() else null
    }

    companion object {
        /**
         * Whether this app process has asked the engine for the on-device model and hasn't seen
         * it arrive since. While true, a missing-model error shows [SpeechState.ModelDownloading];
         * while false, [SpeechState.ModelMissing]. Cleared once words are heard or the model
         * shows as installed.
         */
        @Volatile var modelDownloadRequested = false

        /** Error codes after which the last partial result is still delivered. */
        internal val KEEP_PARTIAL_ON = setOf(7, 6, 5)

        /** Silence after the last words before listening stops. */
        internal const val REST_BEFORE_STOP_MILLIS = 45_000L

        /** Overall cap on one listening run. */
        internal const val MAX_RUNTIME_MILLIS = 600_000L
    }
}
