/*
 * Routes one-argument UI callbacks from the reader, review, practice, library, detail, navigation
 * and assessment screens to the matching view model or navigator. Each instance is a function
 * reference bound to a receiver, and classId picks which branch of invoke runs. Each branch casts
 * both the argument and the receiver to the types it expects, so an instance built with a
 * mismatched classId, receiver or argument fails with ClassCastException. Most branches rewrite
 * the receiver's _state flow through copy, while lasting changes go through repo calls wrapped in
 * guarded, write, launchGuarded or the writes.byKey channel.
 */
package app.gula.feature.simplified.ui

import android.os.SystemClock

import androidx.lifecycle.viewModelScope

import app.gula.data.db.AssessmentEventKind
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.SourceLink
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.scorable
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.anchorFor
import app.gula.engine.simplified.locate
import app.gula.feature.FeatureNavigator
import app.gula.feature.launchGuarded
import app.gula.feature.scenarios.ui.DetailViewModel
import app.gula.feature.scenarios.ui.PracticeMode
import app.gula.feature.scenarios.ui.PracticeViewModel
import app.gula.feature.scenarios.ui.ProctorLayout
import app.gula.ui.assessment.AssessmentChatViewModel
import app.gula.ui.assessment.Dictation
import app.gula.ui.navigation.RailSelection

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Ссылки на функции экрана чтения в одном классе; ветку выбирает [classId].
 */
class ReaderScreenLambda(
    arity: Int,
    boundTarget: Any?,
    boundOwner: Class<*>,
    name: String,
    descriptor: String,
    flags: Int,
    /** Дискриминатор лямбды в файле. */
    val classId: Byte,
) : FunctionReferenceImpl(arity, boundTarget, boundOwner, name, descriptor, flags), Function1<Any?, Any?> {
    /**
     * Takes the single callback argument and returns whatever the selected branch returns, which
     * is Unit except for the switchTo branches.
     */
    @Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "FunctionName")
    override fun invoke(p0: Any?): Any? {
        val fn = this

        // classId is a Byte, widened to Int to match the branch labels; values 0 to 28 have their
        // own branches and any other value falls to the assessment branch at the end.
        when (classId.toInt()) {
            // Moved to ReaderViewModel.switchMode.
            0 -> {
                val mode = p0 as ReadingMode
                val vm = fn.receiver as ReaderViewModel
                // Choosing the mode already shown does nothing, so the scroll position is kept.
                if (mode != vm._state.value.mode) {
                    val text = vm.current()
                    // With no visible range, block 0 is used as the anchor.
                    val visibleBlock = vm.visible.value?.first ?: 0
                    // If there is no content or no original text for the requested mode, the
                    // switch is skipped entirely.
                    vm.content?.texts?.get(mode)?.original?.let { original ->
                        // Переносим позицию чтения в соответствующий блок нового режима.
                        val scrollTo = text?.takeIf { visibleBlock in it.blocks.indices }?.let { current ->
                            locate(anchorFor(current, visibleBlock), original).blockIndex
                        } ?: 0
                        // scrollTo falls back to 0 when there is no current text or the visible
                        // block is outside its blocks; for example, block 7 of a text with 5
                        // blocks gives 0.
                        vm.showMode(mode, scrollTo)
                    }
                }
            }
            1 -> {
                val options = p0 as RandomOptions
                val vm = fn.receiver as app.gula.feature.scenarios.ui.LibraryViewModel
                // The random pick runs inside the view model's guarded helper rather than directly
                // in this callback.
                vm.guarded { vm.repo.random(options) }
            }
            3 -> {
                val shown = p0 as Boolean
                val vm = fn.receiver as PracticeViewModel
                vm.setScript(vm._state.value.script.copy(brainDumpShown = shown))
            }
            4 -> {
                val layout = p0 as ProctorLayout
                val vm = fn.receiver as PracticeViewModel
                // (moved to PracticeViewModel.setLayout)
            }
            6 -> {
                val mode = p0 as PracticeMode
                val vm = fn.receiver as PracticeViewModel
                // (moved to PracticeViewModel.setMode)
            }
            11 -> {
                val status = p0 as ReviewStatus
                val vm = fn.receiver as DetailViewModel
                // The status change runs through the view model's guarded helper.
                vm.guarded { vm.repo.setStatus(status) }
            }
            12 -> {
                val pin = p0 as String
                val vm = fn.receiver as DetailViewModel
                // Pinning goes through the same guarded helper as the status change.
                vm.guarded { vm.repo.pin(pin) }
            }
            13 -> {
                val query = p0 as String
                val vm = fn.receiver as LibraryViewModel
                // Assigns the query value directly, with no repository call.
                vm.query.value = query
            }
            14 -> {
                val text = p0 as String
                val vm = fn.receiver as ReaderViewModel
                // Only an open editor is updated; it keeps its block and note id and takes the new
                // text, and with no editor open the field stays null.
                vm._state.update { st ->
                    st.copy(noteEditor = st.noteEditor?.let { NoteEditor(it.blockIndex, it.existingId, text) })
                }
            }
            15 -> {
                val selection = p0 as AnnotationState
                val vm = fn.receiver as ReaderViewModel
                // Replaces the whole annotation selection with the given state.
                vm._state.update { st -> st.copy(annotation = selection) }
            }
            16 -> {
                val view = p0 as ReaderView
                val vm = fn.receiver as ReaderViewModel
                vm._state.update { st ->
                    st.copy(
                        view = view
                    )
                }
            }
            17 -> {
                val block = p0 as Int?
                val vm = fn.receiver as ReaderViewModel
                // Tapping the selected block again deselects it; for example, with selectedBlock
                // 3, block 3 gives null and block 4 gives 4.
                vm._state.update { st -> st.copy(selectedBlock = if (st.selectedBlock == block) null else block) }
            }
            18 -> {
                val intent = p0 as SourceLink
                val host = fn.receiver as FeatureNavigator
                // Returns the navigator's switchTo result instead of Unit.
                return host.switchTo(intent)
            }
            19 -> {
                val intent = p0 as SourceLink
                val host = fn.receiver as FeatureNavigator
                return host.switchTo(intent)
            }
            20 -> {
                val block = p0 as Int
                val vm = fn.receiver as ReaderViewModel
                // Toggling needs both loaded content and a current text, since the bookmark is
                // keyed by book source, text route and block index; otherwise the tap is ignored.
                vm.content?.let { book ->
                    vm.current()?.let { text ->
                        vm.write { vm.repo.toggleBookmark(book.source, text.route, block) }
                    }
                }
            }
            21 -> {
                val block = p0 as Int?
                val vm = fn.receiver as ReaderViewModel
                // Opens an empty editor for a new note on the given block; a null block is passed
                // through as is, and the null id means no existing note.
                vm._state.update { st -> st.copy(noteEditor = NoteEditor(block, null, "")) }
            }
            22 -> {
                val note = p0 as AnnotationState
                val vm = fn.receiver as ReaderViewModel
                // Opens the editor on an existing annotation with its id and text, and no block
                // index.
                vm._state.update { st -> st.copy(noteEditor = NoteEditor(null, note.id, note.text)) }
            }
            // 23 to 26 (the review's tab, dialog, correction and dialog text) moved to ReviewViewModel (selectTab, openDialog, correct, dialogText).
            27 -> {
                val section = p0 as RailSelection
                val host = fn.receiver as FeatureNavigator
                host.selectTopLevel(section)
            }
            28 -> {
                val dictation = p0 as Dictation
                val vm = fn.receiver as AssessmentChatViewModel
                vm.dictated(dictation)
            }
            else -> {
                // Every classId without its own branch lands here and is read as an assessment
                // response.
                val response = p0 as AssessmentEventKind
                val vm = fn.receiver as AssessmentChatViewModel
                // Nothing is recorded until there is a latest item; record runs in a coroutine on
                // viewModelScope, so the callback returns without waiting for it.
                vm.latest?.let { latest ->
                    vm.viewModelScope.launch { vm.record(latest, response) }
                }
            }
        }
        // Every branch except the two switchTo branches ends here with Unit.
        return Unit
    }

}
