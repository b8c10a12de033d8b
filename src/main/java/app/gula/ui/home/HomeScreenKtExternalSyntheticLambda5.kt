/*
 * Holds two untyped captured values and, when invoked, casts them to the types that the classId
 * branch expects, then performs one UI action with them. The action is one of: calling a callback,
 * writing a MutableState, navigating, opening a file picker or launching a coroutine on a view
 * model. Branches that write a MutableState always take it as the second value, and the first is
 * the value or actions object. An id paired with captured values of other types throws
 * ClassCastException on invoke.
 */
package app.gula.ui.home

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController

import app.gula.HomeScreenKtExternalSyntheticLambda5Guard
import app.gula.data.DocumentText
import app.gula.data.DraftFilter
import app.gula.data.HomeScreenKtPastPcrObserve
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.ItemResult
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SimplifiedSection
import app.gula.engine.contracts.SourceLink
import app.gula.engine.ichart.IchartFormat
import app.gula.engine.model.FactCategory
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.structured.GcsEntry
import app.gula.engine.structured.StructuredGcs
import app.gula.feature.FeatureNavigator
import app.gula.feature.library.ui.SearchActions
import app.gula.feature.scenarios.ui.DetailViewModel
import app.gula.feature.simplified.ui.ContinueState
import app.gula.feature.simplified.ui.ReaderActions
import app.gula.feature.simplified.ui.ReaderUiState
import app.gula.feature.simplified.ui.ReaderView
import app.gula.feature.simplified.ui.ReaderViewModel
import app.gula.feature.simplified.ui.RelatedScenarioState
import app.gula.feature.simplified.ui.RelatedSkillState
import app.gula.feature.simplified.ui.SearchResultState
import app.gula.feature.simplified.ui.SectionRowState
import app.gula.ui.assessment.AssessmentHomeActions
import app.gula.ui.assessment.AttemptRow
import app.gula.ui.assessment.CorrectionRow
import app.gula.ui.assessment.OnDeviceSpeech
import app.gula.ui.assessment.ReportActions
import app.gula.ui.assessment.ReportUiState
import app.gula.ui.assessment.SpeechState
import app.gula.ui.components.tryLaunch
import app.gula.ui.dictionary.DictionaryActions
import app.gula.ui.dictionary.EntryRowState
import app.gula.ui.navigation.AssessmentChatDestination
import app.gula.ui.navigation.AssessmentReportDestination
import app.gula.ui.style.PastPcrRow
import app.gula.ui.workspace.GcsActions

import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class HomeScreenKtExternalSyntheticLambda5(
    val first: Any?,
    val second: Any?,
    val classId: Byte
) : Function0<Unit> {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> (first as (DraftFilter) -> Unit).invoke(second as DraftFilter)
            1 -> {
                val function = first as (SourceLink.Simplified) -> Unit
                val section = second as SimplifiedSection
                // Only the section id goes into the link, not the section itself.
                function.invoke(SourceLink.Simplified(section.id))
            }
            2 -> {
                val model = first as DetailViewModel
                val function = second as Function0<*>
                // The callback is not called directly. It is wrapped with the model in a guard
                // object with id 11 and run through the model's guarded call.
                model.guarded(HomeScreenKtExternalSyntheticLambda5Guard(model, function, null, 11.toByte()))
            }
            3 -> {
                val actions = first as SearchActions
                val state = second as ContinueState
                // The continue state supplies both text id and block index, so the book opens at
                // the saved block.
                actions.onWholeBook.invoke(state.textId, state.blockIndex)
            }
            4 -> {
                val actions = first as SearchActions
                val state = second as SearchResultState
                // A search hit without a block index opens at block 0, whereas the section row
                // below passes null and leaves the position to onWholeBook.
                actions.onWholeBook.invoke(state.textId, state.blockIndex ?: 0)
            }
            5 -> {
                val actions = first as SearchActions
                val state = second as SectionRowState
                actions.onWholeBook.invoke(state.openTextId, null)
            }
            6 -> {
                val actions = first as ReaderActions
                val mode = second as ReadingMode
                // The view switches to SIMPLIFIED before the mode is applied, so the mode change
                // lands on the simplified view.
                actions.onView.invoke(ReaderView.SIMPLIFIED)
                actions.onMode.invoke(mode)
            }
            7 -> {
                val actions = first as ReaderActions
                val state = second as ReaderUiState
                val onView = actions.onView
                val view = state.view
                // Toggles between views: ORIGINAL becomes SIMPLIFIED, and any other current view,
                // SIMPLIFIED included, becomes ORIGINAL.
                var readerView = ReaderView.ORIGINAL
                if (view == readerView) {
                    readerView = ReaderView.SIMPLIFIED
                }
                onView.invoke(readerView)
            }
            8 -> {
                val model = first as ReaderViewModel
                val navigator = second as FeatureNavigator
                val switchTo = navigator::switchTo
                // With no current text nothing happens. switchTo is bound beforehand so it can be
                // handed to the coroutine.
                val text = model.current()
                if (text != null) {
                    val source = text.source
                    val blocks = text.blocks
                    // The pair's first element is read as the first visible block index; with no
                    // pair, the scan starts at block 0.
                    val visible = model.visible.value as Pair<*, *>?
                    val start = if (visible != null) (visible.first as Number).toInt() else 0
                    // References of the blocks from the first visible one on
                    val references = ArrayList<BookReference>()
                    // The clamp turns an index past the end into an empty scan instead of a
                    // failure: start 7 with 5 blocks drops all 5.
                    for (block in blocks.drop(start.coerceIn(0, blocks.size))) {
                        references.addAll(block.sources)
                    }
                    // Prefers the first paged reference at or after the visible block, then the
                    // first paged source reference, then one built from document, chapter and
                    // first section id, which throws if sectionIds is empty. Example: scanning
                    // from block 2, where block 2 has no paged source and block 3 has one, yields
                    // block 3's reference.
                    val reference = references.firstOrNull { it.page != null }
                        ?: source.references.firstOrNull { it.page != null }
                        ?: BookReference(source.document, source.chapterId, source.sectionIds.first())
                    // Runs in viewModelScope, so the jump is cancelled along with the model. The
                    // block object receives the model, the chosen reference and switchTo.
                    model.viewModelScope.launch(
                        block = HomeScreenKtPastPcrObserve(model, reference, switchTo, null, 15.toByte())
                    )
                }
            }
            9 -> {
                val actions = first as ReaderActions
                val state = second as RelatedScenarioState
                actions.onScenario.invoke(state.id)
            }
            10 -> {
                val actions = first as ReaderActions
                val state = second as RelatedSkillState
                actions.onSkill.invoke(state.reference)
            }
            11 -> {
                val speech = first as OnDeviceSpeech
                (second as MutableState<Any?>).value = false
                val flow = speech._state
                // Listening speech is left alone; any other speech state is reset to Idle after
                // the flag is cleared.
                if (flow.value !is SpeechState.Listening) {
                    flow.value = SpeechState.Idle
                }
            }
            12 -> {
                val sheet = first as AssessmentSheet
                (second as MutableState<Any?>).value = sheet.id
            }
            13 -> {
                val actions = first as AssessmentHomeActions
                val sheet = second as AssessmentSheet
                actions.onViewSheet.invoke(sheet)
            }
            14 -> {
                val actions = first as AssessmentHomeActions
                val row = second as AttemptRow
                actions.onOpen.invoke(row)
            }
            15 -> {
                val row = first as AttemptRow
                (second as MutableState<Any?>).value = row
            }
            16 -> {
                val actions = first as ReportActions
                val state = second as ReportUiState
                // Requests the opposite of showingOriginal, so each press flips the report between
                // views.
                actions.onShowOriginal.invoke(!state.showingOriginal)
            }
            17 -> {
                val actions = first as ReportActions
                val row = second as CorrectionRow
                actions.onUndo.invoke(row.eventId)
            }
            18 -> (first as (ItemResult) -> Unit).invoke(second as ItemResult)
            19 -> (first as (FactCategory) -> Unit).invoke(second as FactCategory)
            20 -> {
                val state = first as EntryRowState
                (second as MutableState<Any?>).value = state
            }
            21 -> {
                val actions = first as DictionaryActions
                (second as MutableState<Any?>).value = false
                actions.onReset.invoke()
            }
            22 -> {
                val controller = first as NavHostController
                val destination = second as AssessmentChatDestination
                // Moves from chat to the report for the same attempt, with options from the
                // builder object with id 26; branch 23 goes back using default options.
                controller.navigate(
                    AssessmentReportDestination(destination.attemptId),
                    HomeScreenKtExternalSyntheticLambda16(26.toByte())
                )
            }
            23 -> {
                val controller = first as NavHostController
                val destination = second as AssessmentReportDestination
                controller.navigate(AssessmentChatDestination(destination.attemptId))
            }
            24 -> {
                val launcher = first as ManagedActivityResultLauncher<Array<String>, *>
                val state = second as MutableState<Any?>
                // tryLaunch returning false means no picker started, so the message is written to
                // the state. On success the state is left as it is.
                if (!tryLaunch(launcher, DocumentText.MIME_TYPES)) {
                    state.value = "This tablet has no file picker app. Paste the text instead."
                }
            }
            25 -> {
                val row = first as PastPcrRow
                (second as MutableState<Any?>).value = row
            }
            26 -> {
                val actions = first as GcsActions
                val entry = second as GcsEntry
                val onEntry = actions.onEntry
                // Sends the entry's total key from StructuredGcs.totalKey with an empty string as
                // the new value.
                onEntry.invoke(StructuredGcs.totalKey(entry.id), "")
            }
            // onAdd runs first, and its result is what the callback receives.
            27 -> (first as (Any?) -> Any?).invoke((second as GcsActions).onAdd.invoke())
            28 -> (first as (Any?) -> Any?).invoke((second as GcsEntry).id)
            else -> {
                // Any id above 28 lands here and stores the chosen chart format in the state.
                val format = first as IchartFormat
                (second as MutableState<Any?>).value = format
            }
        }
    }
}
