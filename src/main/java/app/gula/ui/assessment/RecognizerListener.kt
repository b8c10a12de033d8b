/*
 * Turns recognizer callbacks into OnDeviceSpeech state and dictation segments. Partials are
 * buffered in lastPartial and promoted early when a newer partial rewrites them. Final results,
 * and errors listed in KEEP_PARTIAL_ON, pass the buffered words to deliver, whose heard-words
 * answer drives continueOrFinish to reopen a session or end the run. Errors that are not retried
 * go to fail, which stops wanting, cancels the tick and pending restarts, and sets the message.
 */
package app.gula.ui.assessment

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import app.gula.engine.assessment.AssessmentSession
import app.gula.engine.assessment.LiveTranscript
import app.gula.engine.assessment.TranscriptCheck
import kotlin.math.max

/**
 * Recognition callbacks for [OnDeviceSpeech] (see there for the session design).
 */
internal class RecognizerListener(private val speech: OnDeviceSpeech) : RecognitionListener {

    override fun onPartialResults(partialResults: Bundle?) {
        val hypotheses = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        val partial = hypotheses?.firstOrNull() ?: ""
        if (partial.isNotBlank()) {
            val now = SystemClock.elapsedRealtime()
            if (speech.lastPartial.isNotBlank()) {
                // When the new partial rewrites the earlier words, deliver the earlier partial first.
                val previousWords = LiveTranscript.SPACE.split(speech.lastPartial.trim()).filter { it.isNotEmpty() }
                    .map { it.lowercase().replace(LiveTranscript.NOT_WORD, "") }
                val currentWords = LiveTranscript.SPACE.split(partial.trim()).filter { it.isNotEmpty() }
                    .map { it.lowercase().replace(LiveTranscript.NOT_WORD, "") }
                // All but the last earlier word must still lead the new partial, since the last
                // word is often revised; four earlier words give a floor of 3, while one or two
                // give 1.
                val stableFloor = max(1, previousWords.size - 1)
                if (previousWords.isNotEmpty() && currentWords.isNotEmpty() &&
                    AssessmentSession.commonStart(previousWords, currentWords) < stableFloor && now - speech.lastPartialAt >= 500) {
                    val promoted = speech.lastPartial
                    // take yields only the part not yet delivered in this session, so an empty
                    // result means nothing new.
                    val segment = speech.session.take(promoted)
                    if (segment.isNotEmpty()) {
                        speech.heardAny = true
                        speech.onDictation(
                            Dictation(
                                text = segment,
                                transcript = segment,
                                evaluation = TranscriptCheck.check(listOf(segment), emptyList()),
                            ),
                        )
                    }
                }
            }
            speech.lastPartial = partial
            speech.lastPartialAt = now
            speech.lastWordsAt = now   // words reset the silence timer
        }
        // A blank partial still clears the shown text, but only while Listening, so a finished or
        // failed state is never overwritten.
        if (speech.state.value is SpeechState.Listening) {
            speech._state.value = SpeechState.Listening(partial, speech.stopsIn())
        }
    }

    override fun onResults(results: Bundle?) {
        // Cleared first so stop() no longer treats a session as open.
        speech.active = false
        val hypotheses = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            ?: emptyList()
        val scores = results?.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES)?.toList().orEmpty()
        speech.continueOrFinish(speech.deliver(hypotheses, scores))
    }

    override fun onError(error: Int) {
        speech.active = false
        // For some errors the last partial is still worth delivering.
        val promoted = (error in OnDeviceSpeech.KEEP_PARTIAL_ON) &&
            speech.deliver(emptyList(), emptyList())
        when (error) {
            SpeechRecognizer.ERROR_AUDIO -> speech.fail(
                SpeechState.Failed("The microphone couldn't be used. Another app may be using it."),
            )
            // The on-device language model is missing or still downloading.
            SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED, SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE -> {
                speech.fail(
                    if (OnDeviceSpeech.modelDownloadRequested) SpeechState.ModelDownloading
                    else SpeechState.ModelMissing(machineWide = Build.VERSION.SDK_INT >= 33),
                )
            }
            // Retry a few times after the first session; give up otherwise.
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> {
                // The post-increment allows three retries: counts 0, 1 and 2 pass and the fourth
                // busy error fails; a busy first session fails at once, and heard words reset the
                // count in continueOrFinish.
                if (speech.wanted && speech.sessions > 1 && speech.busyRetries++ < 3) {
                    speech.handler.postDelayed(speech.restart, 400L)
                } else {
                    speech.fail(SpeechState.Failed("Speech recognition is busy. Try again in a moment."))
                }
            }
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> speech.fail(
                SpeechState.Failed("Gula needs microphone permission for push-to-talk."),
            )
            // Client error: finish quietly if listening was stopped and nothing was delivered.
            SpeechRecognizer.ERROR_CLIENT -> {
                if (!speech.wanted && !promoted) {
                    speech.finish(emitNoSpeech = false)
                } else {
                    speech.continueOrFinish(promoted)
                }
            }
            // These end a session without final results; counting it as wordless, unless a partial
            // was promoted, lets continueOrFinish track instant failures and the silence limit.
            SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> speech.continueOrFinish(promoted)
            else -> speech.fail(
                SpeechState.Failed("Speech recognition stopped. Your typed text is safe; try again or type."),
            )
        }
    }

    /**
     * The remaining callbacks carry nothing this flow uses.
     */
    override fun onReadyForSpeech(params: Bundle?) = Unit
    override fun onBeginningOfSpeech() = Unit
    override fun onRmsChanged(rmsdB: Float) = Unit
    override fun onBufferReceived(buffer: ByteArray?) = Unit
    override fun onEndOfSpeech() = Unit
    override fun onEvent(eventType: Int, params: Bundle?) = Unit
}
