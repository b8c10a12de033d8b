/*
 * Turns one small callback object into many different screen actions, picking the behaviour by a
 * selector byte fixed at construction. Several branches fill a lazy list builder: a structured
 * clinical form grouped by section with a vitals block, a scenario editor, history and library
 * lists, and a reading view. Others handle a double tap that toggles zoom on an image, save a
 * note, answer a speech permission result, grant points to an assessment item, start a library
 * import, or copy a report to the clipboard. Each branch reads its three captures and the single
 * argument under fixed types, and always returns Unit.
 */
package app.gula.ui.workspace

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

import app.gula.data.PcrExporterExternalSyntheticLambda0
import app.gula.engine.assessment.ItemResult
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReadingText
import app.gula.engine.structured.FieldState
import app.gula.engine.structured.Section
import app.gula.feature.library.ui.NoteTarget
import app.gula.feature.library.ui.ReaderActions
import app.gula.feature.scenarios.ui.EditorActions
import app.gula.feature.scenarios.ui.EditorScreenKtExternalSyntheticLambda18
import app.gula.feature.scenarios.ui.EditorScreenKtExternalSyntheticLambda19
import app.gula.feature.scenarios.ui.EditorUiState
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.scenarios.ui.HistoryActions
import app.gula.feature.scenarios.ui.HistoryUiState
import app.gula.feature.scenarios.ui.LibraryActions
import app.gula.feature.scenarios.ui.LibraryScreenKtExternalSyntheticLambda16
import app.gula.feature.scenarios.ui.LibraryScreenKtLibraryContentlambda30inlineditemsdefault4
import app.gula.feature.scenarios.ui.LibraryUiState
import app.gula.feature.scenarios.ui.LibraryViewModel
import app.gula.feature.simplified.ui.LabelsKt
import app.gula.feature.simplified.ui.ReaderScreenKtExternalSyntheticLambda17
import app.gula.feature.simplified.ui.ReaderScreenKtExternalSyntheticLambda26
import app.gula.feature.simplified.ui.ReaderScreenKtExternalSyntheticLambda27
import app.gula.feature.simplified.ui.ReaderUiState
import app.gula.ui.about.AboutScreenKt
import app.gula.ui.about.AboutScreenKtExternalSyntheticLambda0
import app.gula.ui.assessment.AssessmentChatViewModel
import app.gula.ui.assessment.OnDeviceSpeech
import app.gula.ui.assessment.ReportActions
import app.gula.ui.assessment.SkillsManualKtExternalSyntheticLambda9
import app.gula.ui.components.DialogsKtExternalSyntheticLambda0
import app.gula.ui.home.HomeScreenKtExternalSyntheticLambda16
import app.gula.ui.home.HomeScreenKtHomeContentlambda930inlineditemsdefault4
import app.gula.ui.home.HomeScreenKtHomeScreen11
import app.gula.ui.home.HomeViewModelsetStatus1
import app.gula.ui.style.StyleScreenKtExternalSyntheticLambda35

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The three captures and the selector are read-only and set once in the constructor, so one
 * instance always runs the same branch with the same objects. Each branch decides which type every
 * capture and the argument must have.
 */
class StructuredFormKtExternalSyntheticLambda0(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val classId: Byte,
) : Function1<Any?, Any?> {

    // One shared callback class; classId selects which captured behaviour runs.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // The casts are unchecked and happen only at invoke time. A capture or argument of the
        // wrong type, or a null where a non-null type is expected, throws here and not when the
        // object is built. Values 0 to 10 pick a branch, and every other byte, including negative
        // ones, falls to the clipboard branch.
        when (classId.toInt()) {
            0 -> {
                val structuredState = firstCapture as StructuredState?
                val map = secondCapture as Map<*, *>
                val structuredActions = thirdCapture as StructuredActions
                // Items are appended in call order, and that order is the on-screen order. This
                // holds for every list-building branch (0, 3, 4, 6 and 7).
                val lazyListScope = argument as LazyListIntervalContent
                // This unkeyed header item is added even when the structured state is null, so the
                // list always has at least one entry.
                lazyListScope.item(content = AoCheckKt.`lambda$2072358967`)
                // A null state stops here and the list shows only the header.
                if (structuredState != null) {
                    // Sections are walked in enum declaration order, and each gets a header keyed
                    // "h-" plus its name. Lazy list keys must be unique across the whole list, so
                    // section names, field keys and row ids must never collide with each other or
                    // with the fixed keys below.
                    for (section in Section.entries) {
                        lazyListScope.item(
                            key = "h-" + section.name,
                            content = ComposableLambdaImpl(1989528133, true, StyleScreenKtExternalSyntheticLambda35(section, 6.toByte()))
                                as @Composable LazyItemScope.() -> Unit,
                        )
                        // Filtering keeps the original order of the fields. Because every field
                        // carries exactly one Section value, each field is shown exactly once. The
                        // full field list is rescanned for every section, so the work grows with
                        // fields times sections.
                        val sectionFields = ArrayList<FieldState>()
                        for (fieldState in structuredState.fields) {
                            if ((fieldState as FieldState).field.section == section) {
                                sectionFields.add(fieldState)
                            }
                        }
                        // The field key is the item key, so a field keeps its composition state
                        // when items before it appear or disappear. Two fields sharing a key would
                        // make the lazy list throw.
                        for (fieldState in sectionFields) {
                            lazyListScope.item(
                                key = fieldState.field.key,
                                content = ComposableLambdaImpl(-1954764071, true, SkillsManualKtExternalSyntheticLambda9(fieldState, map, structuredActions, 22.toByte()))
                                    as @Composable LazyItemScope.() -> Unit,
                            )
                        }
                        // The vitals block is emitted right after the SAMPLE fields, so it sits
                        // between SAMPLE and the next section in enum order.
                        if (section == Section.SAMPLE) {
                            lazyListScope.item(key = "h-vitals", content = AoCheckKt.`lambda$914583776`)
                            // The notes-based vitals item appears only when at least one note set
                            // exists. It is keyed, so it does not shift the row items' identity.
                            if (!structuredState.noteSets.isEmpty()) {
                                lazyListScope.item(
                                    key = "vitals-from-notes",
                                    content = ComposableLambdaImpl(613536187, true, StyleScreenKtExternalSyntheticLambda35(structuredState, 7.toByte()))
                                        as @Composable LazyItemScope.() -> Unit,
                                )
                            }
                            // Each vital row is keyed "row-" plus its id, so row ids must be
                            // distinct. Removing one row keeps the state of the others.
                            for (row in structuredState.rows) {
                                val vitalRowState = row as VitalRowState
                                lazyListScope.item(
                                    key = "row-" + vitalRowState.id,
                                    content = ComposableLambdaImpl(452763148, true, StructuredFormKtExternalSyntheticLambda5(vitalRowState, map, structuredActions, 0.toByte()))
                                        as @Composable LazyItemScope.() -> Unit,
                                )
                            }
                            // The add-row item comes after every row, so it stays below the rows
                            // whatever their count, including zero.
                            lazyListScope.item(
                                key = "add-row",
                                content = ComposableLambdaImpl(451784087, true, StyleScreenKtExternalSyntheticLambda35(structuredActions, 8.toByte()))
                                    as @Composable LazyItemScope.() -> Unit,
                            )
                            // The GCS item closes the SAMPLE block. It gets the shared map and
                            // actions but no row of its own.
                            lazyListScope.item(
                                key = "gcs",
                                content = ComposableLambdaImpl(1100011544, true, StructuredFormKtExternalSyntheticLambda7(map, structuredActions, 0.toByte()))
                                    as @Composable LazyItemScope.() -> Unit,
                            )
                        }
                    }
                }
            }
            1 -> {
                val pointerInputScope = firstCapture as PointerInputScope
                val zoomState = secondCapture as ParcelableSnapshotMutableFloatState
                val offsetState = thirdCapture as MutableState<Offset>
                val offset = argument as Offset
                // A zoom above 1.01 counts as zoomed in, and the tap resets to zoom 1 with the
                // offset at the origin; the packed value 0L is Offset (0, 0). A zoom of 1.005 is
                // treated as not zoomed and jumps to 2.5.
                if (zoomState.floatValue > 1.01f) {
                    zoomState.floatValue = 1.0f
                    offsetState.value = Offset(0L)
                } else {
                    zoomState.floatValue = 2.5f
                    // Shift so that the tapped point moves towards the centre at the new zoom
                    val centerX = pointerInputScope.size.width / 2.0f
                    val centerY = pointerInputScope.size.height / 2.0f
                    // Worked example: for a 1000 by 800 area tapped at (200, 100), the centre is
                    // (500, 400) and the difference is (300, 300), giving offset (450, 450). The
                    // factor 1.5 equals the new zoom 2.5 minus 1.
                    offsetState.value = (Offset(centerX, centerY) - offset) * 1.5f
                }
            }
            2 -> {
                val noteTarget = firstCapture as NoteTarget
                val readerActions = secondCapture as ReaderActions
                val dialogState = thirdCapture as MutableState<Any?>
                val text = argument as String
                // A target that already has an annotation id is edited under that id. Otherwise a
                // new note is added to the target's block.
                val annotationId: Long? = noteTarget.annotationId
                if (annotationId != null) {
                    readerActions.onEditNote(annotationId, text)
                } else {
                    readerActions.onAddNote(noteTarget.block, text)
                }
                // The state is cleared only after the add or edit has been dispatched, so the
                // callback still sees the target while saving.
                dialogState.value = null
            }
            3 -> {
                val editorUiState = firstCapture as EditorUiState
                val scenarioForm = secondCapture as ScenarioForm?
                val editorActions = thirdCapture as EditorActions
                val lazyListScope = argument as LazyListIntervalContent
                // The problem message, when present, is always the first item.
                val problem: String? = editorUiState.problem
                if (problem != null) {
                    lazyListScope.item(
                        content = ComposableLambdaImpl(-1253013202, true, DialogsKtExternalSyntheticLambda0(problem, 6.toByte()))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                // The missing notice does not depend on the problem message, so both can appear
                // together.
                if (editorUiState.missing) {
                    lazyListScope.item(content = ExportKt.`lambda$523524563`)
                }
                // The thirteen editor items are added only when a form exists, and none has a key.
                // They are told apart by position, so showing or hiding the problem or missing
                // item shifts them all by one.
                if (scenarioForm != null) {
                    // onUpdate is read once and the same reference is handed to every editor item
                    // built below.
                    val onUpdate = editorActions.onUpdate
                    lazyListScope.item(content = ComposableLambdaImpl(1137022990, true, CompareUiKtExternalSyntheticLambda22(scenarioForm, editorUiState, 14.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(1869437559, true, SkillsManualKtExternalSyntheticLambda9(scenarioForm, editorUiState, onUpdate, 4.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(981400022, true, EditorScreenKtExternalSyntheticLambda19(scenarioForm, onUpdate, 2.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(93362485, true, EditorScreenKtExternalSyntheticLambda19(scenarioForm, onUpdate, 3.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(-794675052, true, EditorScreenKtExternalSyntheticLambda19(scenarioForm, onUpdate, 4.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(-1682712589, true, EditorScreenKtExternalSyntheticLambda18(scenarioForm, onUpdate, editorActions, 2.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(1724217170, true, EditorScreenKtExternalSyntheticLambda18(onUpdate, scenarioForm, editorActions, 3.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(836179633, true, EditorScreenKtExternalSyntheticLambda19(onUpdate, scenarioForm, 5.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(-51857904, true, EditorScreenKtExternalSyntheticLambda18(onUpdate, scenarioForm, editorActions, 4.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(-939895441, true, EditorScreenKtExternalSyntheticLambda18(onUpdate, scenarioForm, editorActions, 0.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(-1864360971, true, EditorScreenKtExternalSyntheticLambda19(onUpdate, scenarioForm, 0.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(1542568788, true, EditorScreenKtExternalSyntheticLambda19(scenarioForm, onUpdate, 1.toByte())) as @Composable LazyItemScope.() -> Unit)
                    lazyListScope.item(content = ComposableLambdaImpl(654531251, true, EditorScreenKtExternalSyntheticLambda18(scenarioForm, onUpdate, editorActions, 1.toByte())) as @Composable LazyItemScope.() -> Unit)
                }
            }
            4 -> {
                val historyUiState = firstCapture as HistoryUiState
                val historyActions = secondCapture as HistoryActions
                val mutableState = thirdCapture as MutableState<Any?>
                val lazyListScope = argument as LazyListIntervalContent
                // A header built from the history state and actions sits above the rows.
                lazyListScope.item(
                    content = ComposableLambdaImpl(-294203954, true, CompareUiKtExternalSyntheticLambda22(historyUiState, historyActions, 17.toByte()))
                        as @Composable LazyItemScope.() -> Unit,
                )
                val rows = historyUiState.rows
                // The key, content-type and item-content factories all index the same rows list,
                // and size is read from it once. The list therefore must not change length while
                // these items are in use, or an index could run past its end.
                val keyOf = HomeScreenKtExternalSyntheticLambda16(1.toByte())
                val size = rows.size
                val keyFactory = `Latch$await$2$2`(keyOf, rows, 16.toByte())
                val contentTypeFactory = HomeScreenKtHomeContentlambda930inlineditemsdefault4(rows, 8.toByte())
                val itemContent = LibraryScreenKtLibraryContentlambda30inlineditemsdefault4(rows, historyActions, mutableState, 2.toByte())
                // items registers size entries and later calls the factories with indices 0 to
                // size minus 1. An empty history yields only the header.
                lazyListScope.items(
                    size,
                    keyFactory as (Int) -> Any,
                    contentTypeFactory as (Int) -> Any?,
                    ComposableLambdaImpl(802480018, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
            5 -> {
                val coroutineScope = firstCapture as CoroutineScope
                val libraryViewModel = secondCapture as LibraryViewModel
                val context = thirdCapture as Context
                val list = argument as List<*>
                // An empty list does nothing. Otherwise one coroutine starts in the caller's
                // scope, so cancelling that scope cancels the work.
                if (!list.isEmpty()) {
                    coroutineScope.launch(
                        block = HomeViewModelsetStatus1(libraryViewModel, list, context, null, 1.toByte())
                            as suspend CoroutineScope.() -> Unit,
                    )
                }
            }
            6 -> {
                val libraryUiState = firstCapture as LibraryUiState
                val libraryActions = secondCapture as LibraryActions
                val mutableState = thirdCapture as MutableState<Any?>
                val lazyListScope = argument as LazyListIntervalContent
                lazyListScope.item(
                    content = ComposableLambdaImpl(1750692717, true, LibraryScreenKtExternalSyntheticLambda16(libraryUiState, libraryActions, mutableState))
                        as @Composable LazyItemScope.() -> Unit,
                )
                val loading = libraryUiState.loading
                val rows = libraryUiState.rows
                // The empty-state item appears only when loading has finished, there are no rows
                // and there is no storage error. For example, loading false, rows empty and
                // storageError true adds no empty-state item, and loading true never adds one.
                if (!loading && rows.isEmpty() && !libraryUiState.storageError) {
                    lazyListScope.item(content = ExportKt.`lambda$558778056`)
                }
                val keyOf = HomeScreenKtExternalSyntheticLambda16(2.toByte())
                val size = rows.size
                val keyFactory = `Latch$await$2$2`(keyOf, rows, 17.toByte())
                val contentTypeFactory = HomeScreenKtHomeContentlambda930inlineditemsdefault4(rows, 9.toByte())
                val itemContent = LibraryScreenKtLibraryContentlambda30inlineditemsdefault4(rows, libraryUiState, libraryActions, 0.toByte())
                lazyListScope.items(
                    size,
                    keyFactory as (Int) -> Any,
                    contentTypeFactory as (Int) -> Any?,
                    ComposableLambdaImpl(802480018, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
            7 -> {
                val readerUiState = firstCapture as ReaderUiState
                val readingText = secondCapture as ReadingText
                val readerActions = thirdCapture as app.gula.feature.simplified.ui.ReaderActions
                val lazyListScope = argument as LazyListIntervalContent
                // Item order here is: the quick-review banner, detached items, safety-critical
                // text, preserved terms, the text blocks, related content, and the end item.
                if (readerUiState.mode == ReadingMode.QUICK_REVIEW) {
                    lazyListScope.item(key = "quick", content = LabelsKt.`_lambda$_1901171682`)
                }
                if (!readerUiState.detached.isEmpty()) {
                    lazyListScope.item(
                        key = "detached",
                        content = ComposableLambdaImpl(-1705169131, true, ReaderScreenKtExternalSyntheticLambda26(readerUiState, readerActions, 0.toByte()))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                if (!readingText.safetyCritical.isEmpty()) {
                    lazyListScope.item(
                        key = "safety",
                        content = ComposableLambdaImpl(1321128086, true, ReaderScreenKtExternalSyntheticLambda27(readingText, readerActions, 0.toByte()))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                if (!readingText.preservedTerms.isEmpty()) {
                    lazyListScope.item(
                        key = "terms",
                        content = ComposableLambdaImpl(52458007, true, ReaderScreenKtExternalSyntheticLambda27(readingText, readerActions, 1.toByte()))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                // Block keys come from keyOf and share the key space with the literal keys
                // "quick", "detached", "safety", "terms", "related" and "end", so none may equal
                // them.
                val blocks = readingText.blocks
                val keyOf = AboutScreenKtExternalSyntheticLambda0(6.toByte())
                val size = blocks.size
                val keyFactory = `Latch$await$2$2`(keyOf, blocks, 20.toByte())
                val contentTypeFactory = HomeScreenKtHomeContentlambda930inlineditemsdefault4(blocks, 12.toByte())
                val itemContent = LibraryScreenKtLibraryContentlambda30inlineditemsdefault4(blocks, readerUiState, readerActions, 3.toByte())
                lazyListScope.items(
                    size,
                    keyFactory as (Int) -> Any,
                    contentTypeFactory as (Int) -> Any?,
                    ComposableLambdaImpl(2039820996, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
                )
                // Related content is shown if either the related list or the related-skills list
                // is non-empty.
                if (!readerUiState.related.isEmpty() || !readerUiState.relatedSkills.isEmpty()) {
                    lazyListScope.item(
                        key = "related",
                        content = ComposableLambdaImpl(-1216212072, true, ReaderScreenKtExternalSyntheticLambda26(readerUiState, readerActions, 1.toByte()))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                // The end item is always last and is added even when there are no blocks.
                lazyListScope.item(
                    key = "end",
                    content = ComposableLambdaImpl(-849822141, true, ReaderScreenKtExternalSyntheticLambda17(readerUiState, 1.toByte()))
                        as @Composable LazyItemScope.() -> Unit,
                )
            }
            9 -> {
                val onDeviceSpeech = firstCapture as OnDeviceSpeech
                val assessmentChatViewModel = secondCapture as AssessmentChatViewModel
                val mutableState = thirdCapture as MutableState<Boolean>
                // On true the flag becomes false and speech recognition starts with a callback
                // bound to the view model's dictated method. On false the flag becomes true and no
                // speech is started.
                if (argument as Boolean) {
                    mutableState.value = false
                    onDeviceSpeech.start(
                        HomeScreenKtHomeScreen11(1, assessmentChatViewModel, AssessmentChatViewModel::class.java, "dictated", "dictated(Lapp/gula/ui/assessment/Dictation;)V", 0, 2.toByte()),
                    )
                } else {
                    mutableState.value = true
                }
            }
            10 -> {
                val reportActions = firstCapture as ReportActions
                val itemResult = secondCapture as ItemResult
                val mutableState = thirdCapture as MutableState<Any?>
                val points = argument as Int
                // The grant is recorded under the item's id with the chosen points before the
                // state is cleared, so the pending item is still set while the grant is sent.
                reportActions.onGrant(itemResult.id, points)
                mutableState.value = null
            }
            else -> {
                // Every selector outside 0 to 10 lands here: the sensitive copy, now copySensitive()
                // in WorkspaceExport.kt.
                copySensitive(firstCapture as Context, secondCapture as CoroutineScope, thirdCapture as SnackbarHostState, argument as String)
            }
        }
        // Every branch ends here, so callers always receive Unit and learn nothing about which
        // path ran.
        return Unit
    }
}
