/*
 * Bundles many small one-argument lambda bodies into a single Function1 class, with the constant
 * byte classId choosing which body runs on each invoke. Each body casts the fixed captured value
 * and the incoming argument to the types that branch expects. The bodies include storing a Room
 * database on its connection manager, turning regex matches into span records, editing scenario
 * forms through copy, filling lazy lists and navigating. The captured value and tag are set once
 * in the constructor and never change, so a caller must pair each tag with a captured value and an
 * argument of the matching types, or a cast throws ClassCastException.
 */
package app.gula.data.db

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.emoji2.text.EmojiProcessor
import androidx.room.RoomConnectionManager
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase

import app.gula.engine.assessment.AssessmentRecord
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.Evidence
import app.gula.engine.assessment.RubricComponent
import app.gula.engine.assessment.Term as AssessmentTerm
import app.gula.engine.assessment.Vocabulary.Match
import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.contracts.TextBlock
import app.gula.engine.contracts.TextLocation
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.language.Term
import app.gula.engine.library.ImportStatus
import app.gula.engine.library.PageMap
import app.gula.engine.library.PageSlot
import app.gula.engine.library.search.SearchableBlock
import app.gula.engine.library.search.SearchablePage
import app.gula.engine.practice.PracticeCoach.Rule
import app.gula.engine.practice.WordingTip
import app.gula.engine.scenarios.ChangeForm
import app.gula.engine.scenarios.FeedbackFieldForm
import app.gula.engine.scenarios.FindingForm
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.scenarios.SkillsSheetOrderLambda
import app.gula.engine.scenarios.TriggerKind
import app.gula.engine.simplified.OriginalSection
import app.gula.engine.simplified.OriginalSection.OriginalBlock
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.TextNorm
import app.gula.engine.vitals.VitalSignParserLambda
import app.gula.feature.FeatureNavigator
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.ui.BookInfoScreensLambda
import app.gula.feature.library.ui.PageViewKt
import app.gula.feature.library.ui.ReaderUiState
import app.gula.feature.library.ui.ReaderViewModel
import app.gula.feature.library.ui.ReaderViewModelDeleteAnnotation
import app.gula.feature.scenarios.ui.FeedbackScreenOnPauseOrDisposeLambda
import app.gula.feature.scenarios.ui.FeedbackViewModel
import app.gula.feature.scenarios.ui.FeedbackViewModelReloadSheetScore
import app.gula.feature.simplified.ui.LabelsKt
import app.gula.feature.simplified.ui.PointsColumnItemsIndexedLambda
import app.gula.feature.simplified.ui.ReviewUiState
import app.gula.feature.simplified.ui.SimplifiedReviewDestination
import app.gula.ui.about.AboutScreenLambda
import app.gula.ui.assessment.ChatUiState
import app.gula.ui.components.DialogsLambda
import app.gula.ui.home.HomeContentItemsLambda
import app.gula.ui.home.HomeScreenLambda
import app.gula.ui.navigation.HostFeatureNavigator
import app.gula.ui.workspace.WorkspaceActions

import java.util.Locale

import kotlinx.coroutines.channels.SendChannel

/**
 * Holds one captured value and the tag that picks its body; both fields are public JVM fields that
 * are set only by the constructors.
 */
class DraftDaoImplExternalSyntheticLambda6(
    @JvmField val captured: Any?,
    @JvmField val classId: Byte,
) : Function1<Any?, Any?> {

    // The first argument is not kept; the enum value is the captured one.
    constructor(owner: Any?, value: Enum<*>, classId: Byte) : this(value, classId)

    // Runs the lambda body selected by classId.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Any tag without a branch, for example 2 or 11, reaches the else branch. That branch
        // returns "(this Collection)" when the argument is the captured object itself, so a
        // collection that contains itself prints without endless recursion. Otherwise it returns
        // arg.toString(), which gives "null" for a null argument.
        return when (classId.toInt()) {
            1 -> {
                val manager = captured as RoomConnectionManager
                val database = arg as SupportSQLiteDatabase
                // Stores the database passed in on the captured manager and returns Unit, so only
                // the side effect matters.
                manager.supportDatabase = database
                Unit
            }
            3 -> {
                val record = captured as AssessmentRecord
                val evidence = arg as Evidence
                val sheet: AssessmentSheet = record.sheet
                val componentId = evidence.componentId
                val component: RubricComponent? = sheet.component(componentId)
                // Lowercasing with Locale.ROOT keeps the result the same on any device locale. For
                // example, a component whose label is "Airway Check" yields "airway check". When
                // the sheet has no component for the id, the raw componentId is returned
                // unchanged.
                if (component != null) component.label.lowercase(Locale.ROOT) else componentId
            }
            4 -> {
                val term = captured as AssessmentTerm
                val match = arg as MatchResult
                // MatchResult.range is inclusive, so last + 1 turns it into an exclusive end; a
                // match covering indices 4..7 becomes start 4 and end 8.
                Match(term, match.range.first, match.range.last + 1)
            }
            5 -> {
                val dashTerm = captured as Term
                val match = arg as MatchResult
                // Uses the same inclusive-to-exclusive conversion as branch 4 but returns a Triple
                // instead of a Match.
                Triple(dashTerm, match.range.first, match.range.last + 1)
            }
            // Case 6, the chief complaint after its lead, moved to ClinicalExtractor.complaint.
            7 -> {
                val processor = captured as EmojiProcessor
                val slot = arg as PageSlot
                (processor.mMetadataRepo as SkillsSheetOrderLambda).invoke(slot.page) as BookPage
            }
            8 -> {
                val rule = captured as Rule
                val match = arg as MatchResult
                // Builds the tip from the matched text, its exclusive span and the rule's tip; a
                // match at 10..14 gives start 10 and end 15.
                WordingTip(match.value, match.range.first, match.range.last + 1, rule.tip)
            }
            9 -> {
                val verifiedKeys = captured as Set<*>
                val reference = arg as BookReference
                // Sets the verification status again on every call: OWNER_VERIFIED only when the
                // reference's stable key is in the captured set, and UNVERIFIED otherwise, even if
                // the reference was verified before.
                reference.copy(
                    verification = if (verifiedKeys.contains(reference.getStableKey())) VerificationStatus.OWNER_VERIFIED
                    else VerificationStatus.UNVERIFIED
                )
            }
            10 -> {
                val record = captured as ScenarioRecord
                val pair = arg as Pair<*, *>
                // Returns the index of the first change equal to pair.first, or -1 when the record
                // has no such change.
                record.conditionChanges.indexOf(pair.first)
            }
            12 -> {
                val readingText = captured as ReadingText
                val index = arg as Int
                // The index must lie within blocks, or the list access throws
                // IndexOutOfBoundsException.
                readingText.blocks[index].text
            }
            13 -> {
                val pair = arg as Pair<*, *>
                (captured as LoadedBook).toSearchablePage((pair.first as Number).toInt(), pair.second as BookPage)
            }
            14 -> {
                // Moved to feature/library/ui/PageView.kt (ImportStatusBody).
                Unit
            }
            15 -> {
                val state = captured as ReaderUiState
                val index = arg as Int
                // Returns the position of the slot at the index; as in branch 12, the index must
                // be within range.
                state.slots[index].position
            }
            16 -> {
                val model = captured as ReaderViewModel
                val annotationId = arg as Long
                // Hands a delete action for this annotation id to model.safely, then returns Unit.
                model.safely(ReaderViewModelDeleteAnnotation(model, annotationId, null))
                Unit
            }
            // Branch 17 (a finding added to a change) moved to app/gula/engine/scenarios/ScenarioForm.kt, addFinding(change).
            18 -> {
                val field = captured as FeedbackFieldForm
                val form = arg as ScenarioForm
                // Subtracting an element from a list removes only its first equal occurrence; if
                // the field is absent, the copy has the same fields.
                form.copy(feedbackFields = form.feedbackFields - field)
            }
            19 -> {
                val change = captured as ChangeForm
                val form = arg as ScenarioForm
                // Same removal rule as branch 18, applied to the form's changes.
                form.copy(changes = form.changes - change)
            }
            20 -> {
                val difficulty = captured as Difficulty
                val form = arg as ScenarioForm
                // Returns a copy of the form with only the difficulty replaced, leaving the
                // original form untouched.
                form.copy(difficulty = difficulty)
            }
            21 -> {
                val scenarioClass = captured as ScenarioClass
                val form = arg as ScenarioForm
                // Like branch 20, but replaces only scenarioClass.
                form.copy(scenarioClass = scenarioClass)
            }
            22 -> {
                val kind = captured as TriggerKind
                val change = arg as ChangeForm
                // Works on a single ChangeForm rather than the whole form, replacing only its
                // trigger.
                change.copy(trigger = kind)
            }
            23 -> {
                val sex = captured as ScenarioSex
                val form = arg as ScenarioForm
                // Replaces only the form's sex field.
                form.copy(sex = sex)
            }
            24 -> {
                val model = captured as FeedbackViewModel
                // The reload moved to FeedbackViewModel.reloadOnResume.
                model.reloadOnResume()
                // The reload runs right away, and the value returned is a new
                // FeedbackScreenOnPauseOrDisposeLambda instance rather than Unit.
                FeedbackScreenOnPauseOrDisposeLambda()
            }
            // 25 moved to app/gula/feature/simplified/ui/ReviewScreen.kt (PointsColumn).
            25 -> {
                val state = captured as ReviewUiState
                val lazyColumn = arg as LazyListScope
                // When facts are unavailable, one label item is placed ahead of the points, so the
                // list has points.size + 1 entries.
                if (!state.factsAvailable) {
                    lazyColumn.item(null, null, LabelsKt.`_lambda$_1587794266`)
                }
                val points = state.points
                // Registers one item per point; the key, content type and content objects all take
                // the same points list that supplies the count.
                lazyColumn.items(
                    points.size,
                    `Latch$await$2$2`(AboutScreenLambda(10), points, 23),
                    HomeContentItemsLambda(points, 15),
                    composableLambdaInstance(2039820996, true, PointsColumnItemsIndexedLambda(points, 0)),
                )
                Unit
            }
            // 26: the reader's Review in app/gula/feature/simplified/ui/ReaderScreen.kt (readerActions) hands the shown text's id as this does.
            26 -> {
                val navigator = captured as FeatureNavigator
                val chapterId = arg as String
                (navigator as HostFeatureNavigator).navController.navigate(SimplifiedReviewDestination(chapterId))
                Unit
            }
            27 -> {
                val state = captured as ChatUiState
                val lazyColumn = arg as LazyListScope
                val chatItems = state.items
                // Same pattern as branch 25 for chat items, but with no leading item, so the count
                // is exactly chatItems.size.
                lazyColumn.items(
                    chatItems.size,
                    `Latch$await$2$2`(HomeScreenLambda(18), chatItems, 24),
                    HomeContentItemsLambda(chatItems, 17),
                    composableLambdaInstance(802480018, true, PointsColumnItemsIndexedLambda(chatItems, 4)),
                )
                Unit
            }
            28 -> {
                val actions = captured as WorkspaceActions
                val id = arg as String
                // Always reports the fixed decision "keep" for the given id through onDecide.
                actions.onDecide.invoke(id, "keep")
                Unit
            }
            else -> if (arg === captured) "(this Collection)" else arg.toString()
        }
    }
}
