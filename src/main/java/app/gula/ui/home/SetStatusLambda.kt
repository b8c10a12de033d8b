/*
 * Runs one of several small coroutine bodies, chosen by classId: importing scenario files,
 * creating a scenario, ticking a practice clock, searching simplified texts, watching a reader
 * list, rejecting a dictionary suggestion, and two flow steps that feed a collector. A caller
 * builds an instance through one of the constructors. The coroutine machinery then calls create,
 * which copies the captured fields into a fresh instance bound to the new continuation, and after
 * that calls invokeSuspend to run the body. The bodies track progress in label: false means first
 * entry and true means resuming after a suspended call. The fields outer, id and status carry the
 * captured values and anything that must survive a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gula.ui.home

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.compose.foundation.lazy.`LazyListKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.room.Room
import app.gula.`MainActivity$onCreate$1$1$1`
import app.gula.data.AttemptData
import app.gula.data.DraftRepository
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.DraftStatus
import app.gula.engine.assessment.LearningCoach
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.SimplifiedSearchIndex
import app.gula.feature.scenarios.ui.LibraryViewModel
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.feature.simplified.ui.ReaderActions
import app.gula.feature.simplified.ui.SearchResultState
import app.gula.ui.assessment.AssessmentChatViewModel
import app.gula.ui.dictionary.`DictionaryViewModel$add$1`
import app.gula.ui.style.StyleViewModel
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelayKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.`FlowKt__DelayKt$debounceInternal$1`
import kotlinx.coroutines.flow.`FlowKt__LimitKt$drop$2$1`
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlowKt
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Several coroutine bodies sharing one class; [classId] selects which one runs.
 */
class `HomeViewModel$setStatus$1` : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set at construction and copied by create, so a body keeps its identity in every new
     * instance. Any value create does not recognise becomes 11, the debounce body.
     */
    @JvmField
    val classId: Byte

    /**
     * Captured value whose type depends on classId. It is a Context for body 1, a library model
     * for bodies 2 and 4, the practice state for body 3, the reading text for body 5, the
     * suggestion for body 9, the channel flow for body 10 and the collector for body 11.
     */
    @JvmField
    val status: Any?

    @JvmField
    var outer: Any? = null

    /**
     * Second captured value. Body 4 keeps its search query here and body 2 keeps its callback
     * here. The outer field, by contrast, holds the receiver scope for bodies 9, 10 and 11 and
     * values saved across a suspension.
     */
    @JvmField
    var id: Any? = null

    // Suspension state; for classId 8 it selects PDF output instead of plain text.
    @JvmField
    var label: Boolean = false

    /**
     * Builds the export body. The pdf flag is stored in label, which the other bodies use as their
     * resume marker, and the context, uri and text go into outer, status and id.
     */
    public constructor(pdf: Boolean, context: Context, uri: Uri, text: String, completion: Continuation<Any?>?) : super(2, completion) {
        this.classId = 8
        this.label = pdf
        this.outer = context
        this.status = uri
        this.id = text
    }

    public constructor(outer: Any?, id: Any?, status: Any?, completion: Continuation<Any?>?, classId: Byte) : super(2, completion) {
        this.classId = classId
        this.outer = outer
        this.id = id
        this.status = status
    }

    /**
     * Used by bodies that capture two values. Here outer stays null until create fills it with the
     * receiver for bodies 9, 10 and 11, or body 2 stores its callback there.
     */
    public constructor(id: Any?, status: Any?, completion: Continuation<Any?>?, classId: Byte) : super(2, completion) {
        this.classId = classId
        this.id = id
        this.status = status
    }

    /**
     * Search body: only the model is captured, and the query arrives later as the value passed to
     * create.
     */
    public constructor(model: app.gula.feature.simplified.ui.LibraryViewModel, completion: Continuation<Any?>?) : super(2, completion) {
        this.classId = 4
        this.status = model
    }

    /**
     * Returns a fresh instance with the same classId and captured fields but label left false, so
     * the copy starts at its first step. For body 4 the value argument becomes the query in id,
     * and for bodies 9, 10 and 11 it becomes the scope in outer. The other bodies ignore it, and
     * body 8 passes its pdf flag through label explicitly.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        when (this.classId.toInt()) {
            0 -> return `HomeViewModel$setStatus$1`(this.outer, this.id, this.status, continuation, 0)
            1 -> return `HomeViewModel$setStatus$1`(this.outer, this.id, this.status, continuation, 1)
            2 -> return `HomeViewModel$setStatus$1`(this.id, this.status, continuation, 2)
            3 -> return `HomeViewModel$setStatus$1`(this.outer, this.id, this.status, continuation, 3)
            4 -> {
                val result = `HomeViewModel$setStatus$1`(this.status as app.gula.feature.simplified.ui.LibraryViewModel, continuation)
                result.id = value
                return result
            }
            5 -> return `HomeViewModel$setStatus$1`(this.outer, this.id, this.status, continuation, 5)
            6 -> return `HomeViewModel$setStatus$1`(this.outer, this.id, this.status, continuation, 6)
            7 -> return `HomeViewModel$setStatus$1`(this.outer, this.id, this.status, continuation, 7)
            8 -> return `HomeViewModel$setStatus$1`(this.label, this.outer as Context, this.status as Uri, this.id as String, continuation)
            9 -> {
                val result = `HomeViewModel$setStatus$1`(this.id, this.status, continuation, 9)
                result.outer = value
                return result
            }
            10 -> {
                val result = `HomeViewModel$setStatus$1`(this.id, this.status, continuation, 10)
                result.outer = value
                return result
            }
            else -> {
                val result = `HomeViewModel$setStatus$1`(this.id, this.status, continuation, 11)
                result.outer = value
                return result
            }
        }
    }

    /**
     * Starts a new run by calling create and then invokeSuspend. The export body always returns
     * Unit, while the other bodies hand back whatever invokeSuspend returns, which can be the
     * suspension marker.
     */
    public override fun invoke(value: Any?, completion: Any?): Any? {
        val continuation = completion as Continuation<*>
        when (this.classId.toInt()) {
            8 -> {
                (this.create(value, continuation) as `HomeViewModel$setStatus$1`).invokeSuspend(Result.success(Unit))
                return Unit
            }

            else -> {
                return (this.create(value, continuation) as `HomeViewModel$setStatus$1`).invokeSuspend(Result.success(Unit))
            }
        }
    }

    /**
     * On a resume, result carries the outcome of the suspended call, and getOrThrow rethrows any
     * failure from it before the body continues.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.classId.toInt()) {
            // Body 0 (HomeViewModel.setStatus's coroutine) moved to HomeViewModel.kt.

            1 -> {
                // Reads the picked files off the main thread, then either shows a warning or
                // imports the texts.
                val model = this.outer as LibraryViewModel
                val texts: Any?
                if (this.label) {
                    texts = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The read step is built from the uri list and the context, and label is set
                    // before switching to the IO dispatcher so that a resume takes the first
                    // branch and picks up the list.
                    val read = `MainActivity$onCreate$1$1$1`(this.id as List<*>, this.status as Context, null, 12)
                    this.label = true
                    texts = DelayKt.withContext(Dispatchers.IO, read, this)
                    if (texts === suspended) {
                        return suspended
                    }
                }

                // A null entry marks a file that was too big to read.
                val list = texts as List<String?>
                // A single oversized file cancels the whole import; for example, three picked
                // files with one null result import none of them.
                if (list.any { it == null }) {
                    model.message.value = "That file is too big to be a scenario (over 2 MB). Nothing was imported."
                    return Unit
                }

                // The import runs inside the model's guarded call with the null-free list.
                model.guarded(`DictionaryViewModel$add$1`(list.filterNotNull(), model, null))
                return Unit
            }

            // Creates a scenario in the container's scenario store and passes the new scenario to
            // the callback.
            2 -> {
                val callback: (Any?) -> Any?
                val scenario: Any?
                if (this.label) {
                    callback = this.outer as (Any?) -> Any?
                    scenario = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    callback = this.id as (Any?) -> Any?
                    val scenarios = (this.status as LibraryViewModel).container.scenarios
                    // The callback is kept in outer because the resume branch reads it from there.
                    this.outer = callback
                    this.label = true
                    scenario = scenarios.create(this)
                    if (scenario === suspended) {
                        return suspended
                    }
                }

                callback.invoke(scenario)
                return Unit
            }

            3 -> {
                // Both branches stamp the current time before the loop, so the clock is fresh
                // before the first wait.
                val now = this.id as MutableLongState
                if (this.label) {
                    result.getOrThrow()
                    now.longValue = SystemClock.elapsedRealtime()
                } else {
                    result.getOrThrow()
                    now.longValue = SystemClock.elapsedRealtime()
                }

                // Refreshes the clock every 250 ms while the practice timer runs.
                while (true) {
                    // The timer state is re-read from the practice state on every pass, so
                    // stopping the timer ends the loop at the next check, at most about 250 ms
                    // later.
                    if (!((this.status as MutableState<*>).value as PracticeUiState).timer.isRunning()) {
                        return Unit
                    }

                    this.label = true
                    if (DelayKt.delay(250L, this) === suspended) {
                        return suspended
                    }

                    now.longValue = SystemClock.elapsedRealtime()
                }
            }

            4 -> {
                val model = this.status as app.gula.feature.simplified.ui.LibraryViewModel
                val query = this.id as String
                val results: MutableStateFlow<List<SearchResultState>?>
                var index: Any? = null
                var failed = false
                if (this.label) {
                    results = this.outer as MutableStateFlow<List<SearchResultState>?>
                    try {
                        index = result.getOrThrow()
                    } catch (e: Throwable) {
                        failed = true
                    }
                } else {
                    result.getOrThrow()
                    results = model.results
                    // A blank query, such as only spaces, sets results to null rather than to an
                    // empty list, and the index is never loaded.
                    if (query.isBlank()) {
                        results.value = null
                        return Unit
                    }

                    try {
                        // The query and the results flow are saved in fields so the resume branch
                        // can use them once the index has loaded.
                        this.id = query
                        this.outer = results
                        this.label = true
                        index = model.repository.searchIndex(this)
                        if (index === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failed = true
                    }
                }

                // Any failure while searching shows an empty result list.
                val hits: List<SearchResultState> = if (failed) {
                    emptyList()
                } else {
                    // Each hit is copied into a result row with its text id, block index, mode,
                    // title, snippet and term flag.
                    try {
                        (index as SimplifiedSearchIndex).search(query).map { hit ->
                            SearchResultState(hit.textId, hit.blockIndex, hit.mode, hit.title, hit.snippet, hit.isTerm)
                        }
                    } catch (e: Throwable) {
                        emptyList()
                    }
                }

                // Every non-blank query ends by replacing the previous results, with an empty list
                // when loading or searching threw.
                results.value = hits
                return Unit
            }

            5 -> {
                if (this.label) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val listState = this.outer as LazyListState
                    // Emits a value derived from the list state whenever it changes in a snapshot,
                    // skipping repeats. The collector is built from the reader actions and the
                    // reading text.
                    val flow = snapshotFlow(`LazyListKt$$ExternalSyntheticLambda0`(listState, 2)).distinctUntilChanged()
                    val collector = `FlowKt__LimitKt$drop$2$1`(this.id as ReaderActions, this.status as ReadingText, 11)
                    this.label = true
                    // Collecting a snapshot flow does not finish on its own, so this normally
                    // suspends until the coroutine is cancelled.
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }

                return Unit
            }

            // Body 6 (log a help prompt) moved to app/gula/ui/assessment/AssessmentChatViewModel.kt, ask.

            // Body 7 (add a past PCR) moved to app/gula/ui/style/StyleViewModel.kt, addPastPcr.

            // Body 8 (export as text or PDF) moved to app/gula/data/PdfWriter.kt, writeExport.


            9 -> {
                if (this.label) {
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        // Failures are ignored.
                    }
                } else {
                    result.getOrThrow()
                    val repository = this.id as DraftRepository
                    val suggestion = this.status as DictionarySuggestion
                    try {
                        // Lower-casing with Locale.ROOT keeps the key independent of the device
                        // language. For example, phrase " Hola " and meaning "Hello" give the key
                        // "hola=hello".
                        val phrase = suggestion.phrase.trim().lowercase(Locale.ROOT)
                        val meaning = suggestion.meaning.trim().lowercase(Locale.ROOT)
                        val key = StringBuilder(phrase).append("=").append(meaning).toString()
                        // The receiver scope held in outer is not needed after the reject call, so
                        // it is cleared before suspending.
                        this.outer = null
                        this.label = true
                        if (repository.reject(key, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        // Failures are ignored.
                    }
                }

                return Unit
            }

            10 -> {
                val scope = this.outer as CoroutineScope
                if (this.label) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val collector = this.id as FlowCollector<Any?>
                    // Starts the channel flow's producer in the receiver scope, and the resulting
                    // channel's elements are then emitted into the captured collector.
                    val channel = (this.status as ChannelFlow<Any?>).produceImpl(scope)
                    // The scope is only needed to start the producer, so outer is cleared before
                    // suspending.
                    this.outer = null
                    this.label = true
                    if (StateFlowKt.emitAllImpl(collector, channel, true, this) === suspended) {
                        return suspended
                    }
                }

                return Unit
            }

            else -> {
                // Runs the debounce step with the receiver scope and the downstream collector, and
                // resumes here only to finish with Unit.
                val scope = this.outer as CoroutineScope
                if (this.label) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val debounce = this.id as `FlowKt__DelayKt$debounceInternal$1`
                    val collector = this.status as FlowCollector<Any?>
                    this.outer = null
                    this.label = true
                    if (debounce.invoke(scope, collector, this) === suspended) {
                        return suspended
                    }
                }

                return Unit
            }
        }
    }
}
