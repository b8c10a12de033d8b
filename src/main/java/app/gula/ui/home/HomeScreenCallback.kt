/*
 * Routes one-argument screen callbacks to a view model or a navigator, picking the branch by the
 * byte tag given at construction. Each branch casts the stored receiver and the argument to the
 * types that tag expects, so a wrong pairing throws ClassCastException when invoked. Suspending
 * work is launched on the receiver's viewModelScope, so invoke returns before that work completes.
 * Workspace branches update in-memory entries and cancel pending saves before launching the stored
 * change. Unmatched tags fall to the last branch, which treats the receiver as a JobNode.
 */
package app.gula.ui.home

import androidx.lifecycle.viewModelScope
import app.gula.data.DraftFilter
import app.gula.engine.assessment.TranscriptCheckResult
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.ui.assessment.AssessmentChatViewModel
import app.gula.ui.assessment.AssessmentHomeViewModel
import app.gula.ui.assessment.AssessmentReportViewModel
import app.gula.ui.assessment.Dictation
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.navigation.RailSelection
import app.gula.ui.workspace.WorkspaceViewModel
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Single-argument function reference shared by several screens; [classId] selects
 * which receiver member is invoked.
 */
class HomeScreenCallback(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                val model = receiver as HomeViewModel
                // Synchronous: the new filter is visible as soon as invoke returns.
                model.filter.value = p0 as DraftFilter
            }
            // Body 1 (dismiss a transcript check) moved to app/gula/ui/assessment/AssessmentChatViewModel.kt, dismissReview.
            2.toByte() ->
                (receiver as AssessmentChatViewModel).dictated(
                    p0 as Dictation
                )
            3.toByte() -> {
                val value = p0 as String
                val model = receiver as AssessmentHomeViewModel
                // Fire-and-forget: the caller gets no result and does not wait for restore to
                // finish.
                model.viewModelScope.launch { model.restore(value) }
            }
            // Bodies 4 and 5 (show original, undo a correction) moved to app/gula/ui/assessment/SkillsManual.kt, AssessmentReportScreen.
            6.toByte() -> {
                val id = p0 as String
                val model = receiver as HomeViewModel
                // Launched without waiting, like the other suspending branches.
                model.viewModelScope.launch { model.delete(id) }
            }
            7.toByte() -> {
                val id = p0 as String
                val model = receiver as HomeViewModel
                model.viewModelScope.launch { model.purge(id) }
            }
            8.toByte() ->
                (receiver as HostFeatureNavigator).selectTopLevel(p0 as RailSelection)
            9.toByte() -> {
                val key = p0 as String
                val model = receiver as WorkspaceViewModel
                model.entries.remove(key)
                // Removing the job from the map before cancelling leaves no stale job under the
                // key; the safe call skips keys that had no save pending.
                model.entrySaves.remove(key)?.cancel()
                // The stored clear is launched only after local state is gone, so the screen drops
                // the entry at once.
                model.viewModelScope.launch { model.clear(key) }
            }
            10.toByte() -> {
                // Accepting any Number lets callers pass Int or Long; toInt narrows larger values.
                val index = (p0 as Number).toInt()
                val model = receiver as WorkspaceViewModel
                // The trailing dot keeps rows apart: index 1 gives "vitals.1.", which matches
                // "vitals.1.rate" but not "vitals.10.rate".
                val prefix = "vitals.$index."
                // Drop every entry of this vitals row and cancel its pending saves
                val matching = model.entries.keys.filter { it.startsWith(prefix) }
                for (key in matching) {
                    model.entries.remove(key)
                    model.entrySaves.remove(key)?.cancel()
                }
                model.viewModelScope.launch { model.clearVitals(prefix) }
            }
            11.toByte() -> {
                val index = (p0 as Number).toInt()
                val model = receiver as WorkspaceViewModel
                // Same prefix rule as the vitals branch: index 2 gives "gcs.2.".
                val prefix = "gcs.$index."
                // Drop every entry of this GCS row and cancel its pending saves
                val matching = model.entries.keys.filter { it.startsWith(prefix) }
                for (key in matching) {
                    model.entries.remove(key)
                    model.entrySaves.remove(key)?.cancel()
                }
                model.viewModelScope.launch { model.clearGcs(prefix) }
            }
            12.toByte() -> {
                val value = p0 as String
                val model = receiver as WorkspaceViewModel
                model.viewModelScope.launch { model.observe(value) }
            }
            13.toByte() -> {
                // Converted to Long, so a boxed Int id is accepted too.
                val id = (p0 as Number).toLong()
                val model = receiver as WorkspaceViewModel
                model.viewModelScope.launch { model.restore(id) }
            }
            14.toByte() -> {
                val value = p0 as String
                val model = receiver as WorkspaceViewModel
                model.viewModelScope.launch { model.offer(value) }
            }
            15.toByte() -> {
                val value = p0 as String
                val model = receiver as WorkspaceViewModel
                model.viewModelScope.launch { model.undo(value) }
            }
            16.toByte() -> {
                val suggestion = p0 as DictionarySuggestion
                val model = receiver as WorkspaceViewModel
                val repository = model.dictionaryRepository
                // Without a dictionary repository the suggestion is dropped with no feedback.
                if (repository != null) {
                    model.viewModelScope.launch { model.accept(suggestion, repository) }
                }
            }
            17.toByte() -> {
                val suggestion = p0 as DictionarySuggestion
                val model = receiver as WorkspaceViewModel
                val repository = model.dictionaryRepository
                if (repository != null) {
                    // Rejection calls the repository directly rather than going through a model
                    // method.
                    model.viewModelScope.launch { repository.reject(suggestion) }
                }
            }
            18.toByte() -> {
                val text = p0 as String
                val model = receiver as WorkspaceViewModel
                val notes = model.notes
                val buffer = notes.startEdit()
                try {
                    // Start the appended text on its own line
                    if (buffer.buffer.length > 0 && !buffer.buffer.toString().endsWith("\n")) {
                        buffer.append("\n")
                    }
                    buffer.append(text)
                    notes.commitEdit(buffer)
                } finally {
                    notes.finishEditing()
                }
                // Only the appended text is passed to saveNote, not the whole notes buffer, and
                // only after the edit is committed.
                model.viewModelScope.launch { model.saveNote(text) }
            }
            else ->
                (receiver as JobNode).invoke(
                    p0 as Throwable?
                )
        }
        // Every branch yields Unit, matching a callback that returns nothing.
        return Unit
    }
}
