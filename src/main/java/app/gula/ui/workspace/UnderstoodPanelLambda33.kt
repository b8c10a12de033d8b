/*
 * Draws, through Jetpack Compose, one of five composable bodies chosen by the byte id given at
 * construction: a checkable fact row, one practice sheet step, the scenario detail page, the items
 * of a scenario overflow menu, or the assessment report list. The five untyped constructor fields
 * carry the values each body captured. invoke casts them back per branch, together with its three
 * call arguments: a receiver scope or padding, the composer, and the change flags. Every branch
 * first asks the composer whether the call may be skipped and, if so, jumps to the group end so
 * the earlier output stays. Callbacks built inside are cached in the composer's remembered slots
 * and rebuilt only when their listed inputs change.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.window.`PopupLayout$$ExternalSyntheticLambda0`
import app.gula.engine.assessment.AssessmentReport
import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ExpectedPriority
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.review.ReviewedFact
import app.gula.engine.scenarios.SheetItem
import app.gula.engine.scenarios.SheetStepView
import app.gula.engine.scenarios.VitalsNow
import app.gula.feature.scenarios.ui.DetailActions
import app.gula.feature.scenarios.ui.DetailUiState
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.scenarios.ui.PracticeActions
import app.gula.feature.scenarios.ui.`PracticeScreenKt$$ExternalSyntheticLambda73`
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.feature.scenarios.ui.`ScenarioDetailScreenKt$$ExternalSyntheticLambda11`
import app.gula.feature.scenarios.ui.`ScenarioDetailScreenKt$$ExternalSyntheticLambda21`
import app.gula.feature.simplified.ui.`LabelsKt$$ExternalSyntheticLambda1`
import app.gula.ui.`StorageErrorScreenKt$$ExternalSyntheticLambda3`
import app.gula.ui.assessment.ReportActions
import app.gula.ui.assessment.ReportUiState
import app.gula.ui.assessment.`SkillsManualKt$$ExternalSyntheticLambda3`
import app.gula.ui.assessment.`SkillsManualKt$$ExternalSyntheticLambda9`
import app.gula.ui.components.BrandKt
import app.gula.ui.components.NoticeKind
import app.gula.ui.dictionary.`DictionaryScreenKt$$ExternalSyntheticLambda12`
import kotlin.math.MathKt

/**
 * Holds the five captured values as Any?. What each field holds depends on the id in $primitive,
 * so the casts in each branch, not the field names, give the type. For example, $scrollState is a
 * ReviewedFact for id 0 but DetailActions for id 3. A field whose value does not match the id's
 * cast throws ClassCastException when invoked.
 */
public class UnderstoodPanelLambda33(
    @JvmField public val `$scrollState`: Any?,
    @JvmField public val `$data`: Any?,
    @JvmField public val `$editor`: Any?,
    @JvmField public val `$sectionTitle`: Any?,
    @JvmField public val `$instructions`: Any?,
    @JvmField public val `$primitive`: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Compose calls this with the receiver (a lazy item scope, a column scope or padding), the
   * composer and the change flags. It emits into the composer as a side effect and returns Unit on
   * every path.
   */
  public override operator fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
  ): Any? {
    // rememberedValue returns this sentinel when a slot holds nothing yet. Comparing against it by
    // identity tells a first composition apart from a cached callback.
    val empty = Composer.Companion.Empty
    // Several composable bodies share this class; the id picks the one to run.
    when (`$primitive`) {
      // Id 0 draws one reviewed fact as a row whose check mark follows the set of confirmed keys.
      0.toByte() -> {
        val `$fact`: ReviewedFact = `$scrollState` as ReviewedFact
        val `$title`: String = `$data` as String
        val `$confirmed`: Set<String> = `$editor` as Set<String>
        val `$onToggle`: Function1<String, Unit> = `$sectionTitle` as Function1<String, Unit>
        val `$actions`: UnderstoodActions = `$instructions` as UnderstoodActions
        val `this$item`: LazyItemScopeImpl = p1 as LazyItemScopeImpl
        val `$composer`: GapComposer = p2 as GapComposer
        val `$changed`: Int = p3 as Int
        // The body runs unless the composer reports that this call may be skipped. On a skip,
        // skipToGroupEnd keeps what the last run emitted.
        if (`$composer`.shouldExecute(`$changed` and 1, (`$changed` and 0x11) != 16)) {
          // Membership is by key. With confirmed = {"a", "b"}, a fact keyed "b" shows checked and
          // one keyed "c" does not.
          val checked = `$fact`.key in `$confirmed`
          // The non-short-circuit or makes both change checks run on every pass, so each input is
          // recorded in the composer slots.
          val invalid = `$composer`.changed(`$onToggle`) or `$composer`.changedInstance(`$fact`)
          var onToggle = `$composer`.rememberedValue()
          if (invalid || onToggle === empty) {
            // Binds the fact key now, so the row's no-argument click passes the toggled fact's key
            // to the outer callback.
            onToggle = { `$onToggle`(`$fact`.key) }
            `$composer`.updateRememberedValue(onToggle)
          }
          AoCheckKt.FactRow(`$fact`, `$title`, checked, onToggle as Function0<Unit>, `$actions`, `$composer`, 0)
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
      // Id 1 draws one step of a practice sheet as a column: a heading, then prepared items,
      // findings and expected priorities, in that order.
      1.toByte() -> {
        val step: SheetStepView = `$scrollState` as SheetStepView
        val s: ScenarioRecord = `$data` as ScenarioRecord
        val `$uiState`: PracticeUiState = `$editor` as PracticeUiState
        val `$now`: VitalsNow = `$sectionTitle` as VitalsNow
        val `$actions`: PracticeActions = `$instructions` as PracticeActions
        val `this$PracticeColumn`: ColumnScopeInstance = p1 as ColumnScopeInstance
        val `$composer`: GapComposer = p2 as GapComposer
        val `$changed`: Int = p3 as Int
        if (`$composer`.shouldExecute(`$changed` and 1, (`$changed` and 0x11) != 16)) {
          // The column is padded 16 and 12 dp, and its children sit 6 dp apart, aligned to the
          // start edge.
          val modifier = SpacerKt.padding_VpY3zN4(Modifier.Companion, 16.0f, 12.0f)
          val measurePolicy = ColumnKt.columnMeasurePolicy(
            Arrangement.SpacedAligned(
              6.0f,
              true,
              `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte()),
            ),
            Alignment.Start,
            `$composer`,
            6,
          )
          // Node setup reads the key hash, the composition locals and the materialized modifier
          // before the node starts. When inserting, a new layout node is created; otherwise the
          // existing one is reused. The Updater calls then push the policy, locals, hash and
          // modifier onto it. The matching end(true) closes the node after all children are
          // emitted.
          val keyHash = `$composer`.compositeKeyHashCode.hashCode()
          val locals = `$composer`.currentCompositionLocalScope()
          val materialized = AbsoluteAlignment.materializeModifier(`$composer`, modifier)
          `$composer`.startReusableNode()
          if (`$composer`.inserting) {
            `$composer`.createNode(LayoutNode.Constructor)
          } else {
            `$composer`.useNode()
          }
          Updater.set_impl(`$composer`, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
          Updater.set_impl(`$composer`, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
          Updater.set_impl(`$composer`, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
          Updater.reconcile_impl(`$composer`)
          Updater.set_impl(`$composer`, materialized, ComposeUiNode.Companion.SetModifier)
          // All three lists come from the step view. An empty list simply emits nothing in its
          // loop below.
          val priorities: List<Int> = step.priorities
          val findings: List<AssessmentFinding> = step.findings
          val items: List<SheetItem> = step.items
          val typography = TypographyKt.LocalTypography
          // The heading joins stepId and title, so stepId 3 with title "Airway" shows "3. Airway".
          TextKt.Text_Nvy7gAk(
            step.step.stepId + ". " + step.step.title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
            (`$composer`.consume(typography) as Typography).titleMedium, `$composer`, 0, 0, 131070,
          )
          // The placeholder shows only when items, findings and priorities are all empty.
          // Otherwise an empty group is still opened and closed, so both branches leave the same
          // group shape.
          if (!items.isEmpty() || !findings.isEmpty() || !priorities.isEmpty()) {
            `$composer`.startReplaceGroup(1281424137)
            `$composer`.end(false)
          } else {
            `$composer`.startReplaceGroup(1281280514)
            val bodySmall = (`$composer`.consume(typography) as Typography).bodySmall
            TextKt.Text_Nvy7gAk(
              "Nothing prepared for this step.", null,
              (`$composer`.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
              0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, `$composer`, 6, 0, 131066,
            )
            `$composer`.end(false)
          }
          // Each list gets its own replace group, so a change in one list's length does not shift
          // the slots of the lists after it.
          `$composer`.startReplaceGroup(-1482683552)
          for (item in items) {
            // Every prepared item is drawn with the whole scenario record, the practice state, the
            // current vitals and the actions.
            ExportKt.SheetItemContent(item, s, `$uiState`, `$now`, `$actions`, `$composer`, 0)
          }
          `$composer`.end(false)
          `$composer`.startReplaceGroup(-1482677083)
          for (f in findings) {
            // The second argument is true when the finding's area differs from the step title
            // after trimming and ignoring case. Area " Airway " under title "airway" gives false;
            // area "Breathing" gives true.
            ExportKt.FindingLine(
              f,
              !f.area.trim().equals(step.step.title.trim(), ignoreCase = true),
              `$composer`,
              0,
            )
          }
          `$composer`.end(false)
          `$composer`.startReplaceGroup(-1482672258)
          // Entries are indices into s.expectedPriorities, so each one must be in range for that
          // list. For index 2, the third expected priority is shown as "Expected: " plus its
          // description, followed by a badge row built from that priority, the practice state and
          // the index.
          for (priorityIndex in priorities) {
            val pr: ExpectedPriority = s.expectedPriorities.get(priorityIndex)
            TextKt.Text_Nvy7gAk(
              "Expected: " + pr.description, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
              (`$composer`.consume(TypographyKt.LocalTypography) as Typography).bodyLarge, `$composer`, 0, 0, 131070,
            )
            ExportKt.BadgeRow(
              null,
              Expect_jvmKt.rememberComposableLambda(
                -470921596,
                `PracticeScreenKt$$ExternalSyntheticLambda73`(pr, `$uiState`, priorityIndex, 1.toByte()),
                `$composer`,
              ),
              `$composer`,
              48,
            )
          }
          `$composer`.end(false)
          // Closes the column node opened above; the end(false) calls before it closed the list
          // groups.
          `$composer`.end(true)
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
      // Id 2 draws the scenario detail page inside a scaffold, which supplies its inner padding as
      // p1.
      2.toByte() -> {
        val `$uiState`: DetailUiState = `$scrollState` as DetailUiState
        val s: ScenarioRecord? = `$data` as ScenarioRecord?
        val `$actions`: DetailActions = `$editor` as DetailActions
        val `$proceedIntent$delegate`: MutableState<String?> = `$sectionTitle` as MutableState<String?>
        val `$revocationRevision$delegate`: MutableState<Boolean> = `$instructions` as MutableState<Boolean>
        val `$padding`: PaddingValues = p1 as PaddingValues
        val `$composer`: GapComposer = p2 as GapComposer
        var `$changed`: Int = p3 as Int
        // If the caller has not settled whether padding changed, this asks the composer and
        // records 4 for changed or 2 for unchanged. The skip check below then uses that result.
        if ((`$changed` and 6) == 0) {
          `$changed` = `$changed` or if (`$composer`.changed(`$padding`)) 4 else 2
        }
        if (`$composer`.shouldExecute(`$changed` and 1, (`$changed` and 0x13) != 18)) {
          // The outer column fills the screen and applies the scaffold padding. It then scrolls
          // vertically with a remembered scroll state and adds 32 and 20 dp of padding inside the
          // scrolled area.
          val modifier = SpacerKt.padding_VpY3zN4(
            ImageKt.`verticalScroll$default`(
              SpacerKt.padding(SizeKt.FillWholeMaxSize, `$padding`),
              ImageKt.rememberScrollState(`$composer`),
            ),
            32.0f,
            20.0f,
          )
          val top = SpacerKt.Top
          val start = Alignment.Start
          val measurePolicy = ColumnKt.columnMeasurePolicy(top, start, `$composer`, 0)
          val keyHash = `$composer`.compositeKeyHashCode.hashCode()
          val locals = `$composer`.currentCompositionLocalScope()
          val materialized = AbsoluteAlignment.materializeModifier(`$composer`, modifier)
          `$composer`.startReusableNode()
          val nodeConstructor = LayoutNode.Constructor
          if (`$composer`.inserting) {
            `$composer`.createNode(nodeConstructor)
          } else {
            `$composer`.useNode()
          }
          val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
          Updater.set_impl(`$composer`, measurePolicy, setMeasurePolicy)
          val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
          Updater.set_impl(`$composer`, locals, setLocals)
          val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
          Updater.set_impl(`$composer`, keyHash, setKeyHash)
          Updater.reconcile_impl(`$composer`)
          val setModifier = ComposeUiNode.Companion.SetModifier
          Updater.set_impl(`$composer`, materialized, setModifier)
          // The inner column has no minimum width and is capped at 1100 dp. Its children are
          // spaced 14 dp apart and aligned to the start edge.
          val innerModifier = SizeKt.`widthIn_VpY3zN4$default`(Modifier.Companion, 0.0f, 1100.0f, 1)
          val innerMeasurePolicy = ColumnKt.columnMeasurePolicy(
            Arrangement.SpacedAligned(
              14.0f,
              true,
              `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte()),
            ),
            start,
            `$composer`,
            6,
          )
          val innerKeyHash = `$composer`.compositeKeyHashCode.hashCode()
          val innerLocals = `$composer`.currentCompositionLocalScope()
          val innerMaterialized = AbsoluteAlignment.materializeModifier(`$composer`, innerModifier)
          `$composer`.startReusableNode()
          if (`$composer`.inserting) {
            `$composer`.createNode(nodeConstructor)
          } else {
            `$composer`.useNode()
          }
          Updater.set_impl(`$composer`, innerMeasurePolicy, setMeasurePolicy)
          Updater.set_impl(`$composer`, innerLocals, setLocals)
          Updater.set_impl(`$composer`, innerKeyHash, setKeyHash)
          Updater.reconcile_impl(`$composer`)
          Updater.set_impl(`$composer`, innerMaterialized, setModifier)
          // Outer group for the notices and the scenario body. It is closed either in the s ==
          // null branch or at the end of the else branch, whichever runs.
          `$composer`.startReplaceGroup(2137879193)
          // When problem text is present, it is shown as an error notice, appended after a fixed
          // sentence. A null problem leaves an empty group.
          val problem: String? = `$uiState`.problem
          when {
            problem == null -> {
              `$composer`.startReplaceGroup(2137814122)
            }
            else -> {
              `$composer`.startReplaceGroup(2137814123)
              BrandKt.Notice(
                NoticeKind.ERROR, "Gula can't read this scenario", null,
                "It is kept as it is. " + problem, null, `$composer`, 54, 20,
              )
            }
          }
          `$composer`.end(false)
          // The missing flag adds its own error notice independently of problem, so both notices
          // can show at once.
          if (`$uiState`.missing) {
            `$composer`.startReplaceGroup(1315892080)
            BrandKt.Notice(
              NoticeKind.ERROR, "This scenario isn't on this tablet", null,
              "Nothing was changed.", null, `$composer`, 3126, 20,
            )
          } else {
            `$composer`.startReplaceGroup(2138038191)
          }
          `$composer`.end(false)
          // With no scenario record, only the notices are drawn, and the outer group is closed
          // here.
          if (s == null) {
            `$composer`.end(false)
          } else {
            // The fictional line is drawn for every loaded record. The example notice below is
            // added only when the origin is FICTIONAL_EXAMPLE.
            ExportKt.FictionalLine(null, `$composer`, 0)
            if (s.provenance.origin == ContentOrigin.FICTIONAL_EXAMPLE) {
              `$composer`.startReplaceGroup(1315899458)
              ExportKt.ExampleNotice(null, `$composer`, 0)
            } else {
              `$composer`.startReplaceGroup(2138191951)
            }
            `$composer`.end(false)
            // The badge row's content is built from the detail state and the record.
            ExportKt.BadgeRow(
              null,
              Expect_jvmKt.rememberComposableLambda(
                -1559080626,
                `LabelsKt$$ExternalSyntheticLambda1`(`$uiState`, s, 20.toByte()),
                `$composer`,
              ),
              `$composer`,
              48,
            )
            // A non-null message shows as an info notice, with a composable built from the actions
            // in its last slot. A null message draws nothing.
            val message: String? = `$uiState`.message
            when {
              message == null -> {
                `$composer`.startReplaceGroup(2138690430)
              }
              else -> {
                `$composer`.startReplaceGroup(2138690431)
                BrandKt.Notice(
                  NoticeKind.INFO, message, null, null,
                  Expect_jvmKt.rememberComposableLambda(
                    721049027,
                    `PopupLayout$$ExternalSyntheticLambda0`(`$actions`, 23.toByte()),
                    `$composer`,
                  ),
                  `$composer`, 24582, 12,
                )
              }
            }
            `$composer`.end(false)
            // Created on the first composition only and reused afterwards. It captures the
            // proceed-intent state holder itself, which stays the same object, rather than a value
            // read from it.
            var onProceed = `$composer`.rememberedValue()
            if (onProceed === empty) {
              onProceed = `StorageErrorScreenKt$$ExternalSyntheticLambda3`(`$proceedIntent$delegate`, 12.toByte())
              `$composer`.updateRememberedValue(onProceed)
            }
            // The review card gets the state, the record, the actions and the cached proceed
            // callback.
            ExportKt.ReviewCard(`$uiState`, s, `$actions`, onProceed as Function0<Unit>, `$composer`, 3072)
            ExportKt.SectionCard(
              "Automatic checks", null, null,
              Expect_jvmKt.rememberComposableLambda(
                1382955868,
                `ScenarioDetailScreenKt$$ExternalSyntheticLambda21`(`$uiState`, 0.toByte()),
                `$composer`,
              ),
              `$composer`, 3078, 6,
            )
            // Reading the state value here ties this body to it. A change to the flag recomposes
            // this page and passes the new value to the sources card.
            val revoked: Boolean = `$revocationRevision$delegate`.value as Boolean
            // Like onProceed, this callback is built once around the state holder and then reused.
            var onReloadRevocation = `$composer`.rememberedValue()
            if (onReloadRevocation === empty) {
              onReloadRevocation = `StorageErrorScreenKt$$ExternalSyntheticLambda3`(`$revocationRevision$delegate`, 13.toByte())
              `$composer`.updateRememberedValue(onReloadRevocation)
            }
            ExportKt.SourcesCard(
              `$uiState`, s, `$actions`, revoked, onReloadRevocation as Function0<Unit>, `$composer`, 24576,
            )
            // This card takes both a header slot, built from the revocation state, and a body
            // slot, built from the state, the record and the same revocation state.
            ExportKt.SectionCard(
              "The whole scenario", null,
              Expect_jvmKt.rememberComposableLambda(
                -315134092,
                `AoCheckKt$$ExternalSyntheticLambda1`(`$revocationRevision$delegate`, 6.toByte()),
                `$composer`,
              ),
              Expect_jvmKt.rememberComposableLambda(
                -93103739,
                `SkillsManualKt$$ExternalSyntheticLambda9`(`$uiState`, s, `$revocationRevision$delegate`, 17.toByte()),
                `$composer`,
              ),
              `$composer`, 3462, 2,
            )
            ExportKt.SectionCard(
              "Revisions", null, null,
              Expect_jvmKt.rememberComposableLambda(
                -752169820,
                `ScenarioDetailScreenKt$$ExternalSyntheticLambda21`(`$uiState`, 1.toByte()),
                `$composer`,
              ),
              `$composer`, 3078, 6,
            )
            // Closes the outer group on the loaded-record path. The two end(true) calls below
            // close the inner and outer column nodes.
            `$composer`.end(false)
          }
          `$composer`.end(true)
          `$composer`.end(true)
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
      // Id 3 emits the items of a scenario overflow menu. Each item's click lambda is cached and
      // rebuilt when actions changes.
      3.toByte() -> {
        val `$actions`: DetailActions = `$scrollState` as DetailActions
        val s: ScenarioRecord = `$data` as ScenarioRecord
        val `$proceedIntent$delegate`: MutableState<*> = `$editor` as MutableState<*>
        val `$showDelete$delegate`: MutableState<Boolean> = `$sectionTitle` as MutableState<Boolean>
        val expanded: MutableState<Boolean> = `$instructions` as MutableState<Boolean>
        val `this$DropdownMenu`: ColumnScopeInstance = p1 as ColumnScopeInstance
        val `$composer`: GapComposer = p2 as GapComposer
        val `$changed`: Int = p3 as Int
        if (`$composer`.shouldExecute(`$changed` and 1, (`$changed` and 0x11) != 16)) {
          // The four fixed items share one pattern: a text composable, plus a click lambda that
          // captures the actions and the proceed-intent state, each with its own id, and one more
          // composable. A divider follows the first item and the fourth.
          val firstText = ExportKt.`lambda$96513225`
          val firstChanged = `$composer`.changed(`$actions`)
          var firstOnClick = `$composer`.rememberedValue()
          if (firstChanged || firstOnClick === empty) {
            firstOnClick = `ScenarioDetailScreenKt$$ExternalSyntheticLambda11`(`$actions`, `$proceedIntent$delegate`, 3.toByte())
            `$composer`.updateRememberedValue(firstOnClick)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            firstText, firstOnClick as Function0<Unit>, null, ExportKt.`_lambda$_496261210`,
            false, null, null, `$composer`, 3078, 500,
          )
          CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, `$composer`, 0, 7)
          val secondText = ExportKt.`_lambda$_99928718`
          val secondChanged = `$composer`.changed(`$actions`)
          var secondOnClick = `$composer`.rememberedValue()
          if (secondChanged || secondOnClick === empty) {
            secondOnClick = `ScenarioDetailScreenKt$$ExternalSyntheticLambda11`(`$actions`, `$proceedIntent$delegate`, 4.toByte())
            `$composer`.updateRememberedValue(secondOnClick)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            secondText, secondOnClick as Function0<Unit>, null, ExportKt.`lambda$1474489615`,
            false, null, null, `$composer`, 3078, 500,
          )
          val thirdText = ExportKt.`lambda$1132202577`
          val thirdChanged = `$composer`.changed(`$actions`)
          var thirdOnClick = `$composer`.rememberedValue()
          if (thirdChanged || thirdOnClick === empty) {
            thirdOnClick = `ScenarioDetailScreenKt$$ExternalSyntheticLambda11`(`$actions`, `$proceedIntent$delegate`, 5.toByte())
            `$composer`.updateRememberedValue(thirdOnClick)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            thirdText, thirdOnClick as Function0<Unit>, null, ExportKt.`_lambda$_1588346386`,
            false, null, null, `$composer`, 3078, 500,
          )
          val fourthText = ExportKt.`_lambda$_1930633424`
          val fourthChanged = `$composer`.changed(`$actions`)
          var fourthOnClick = `$composer`.rememberedValue()
          if (fourthChanged || fourthOnClick === empty) {
            fourthOnClick = `ScenarioDetailScreenKt$$ExternalSyntheticLambda11`(`$actions`, `$proceedIntent$delegate`, 6.toByte())
            `$composer`.updateRememberedValue(fourthOnClick)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            fourthText, fourthOnClick as Function0<Unit>, null, ExportKt.`_lambda$_356215091`,
            false, null, null, `$composer`, 3078, 500,
          )
          CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, `$composer`, 0, 7)
          // The status item depends on the review status. A RETIRED record gets an item whose
          // click goes through actions and is rebuilt when actions changes. Any other status gets
          // an item built once from the proceed-intent and delete states.
          when {
            s.status == ReviewStatus.RETIRED -> {
              `$composer`.startReplaceGroup(-1304399536)
              val statusText = ExportKt.`_lambda$_935429682`
              val statusChanged = `$composer`.changed(`$actions`)
              var statusOnClick = `$composer`.rememberedValue()
              if (statusChanged || statusOnClick === empty) {
                statusOnClick = `ScenarioDetailScreenKt$$ExternalSyntheticLambda11`(`$actions`, `$proceedIntent$delegate`, 7.toByte())
                `$composer`.updateRememberedValue(statusOnClick)
              }
              AndroidMenu_androidKt.DropdownMenuItem(
                statusText, statusOnClick as Function0<Unit>, null, null,
                false, null, null, `$composer`, 6, 508,
              )
              `$composer`.end(false)
            }
            else -> {
              `$composer`.startReplaceGroup(-1304209382)
              val statusText = ExportKt.`lambda$205276325`
              var statusOnClick = `$composer`.rememberedValue()
              if (statusOnClick === empty) {
                statusOnClick = `DictionaryScreenKt$$ExternalSyntheticLambda12`(`$proceedIntent$delegate`, `$showDelete$delegate`, 1.toByte())
                `$composer`.updateRememberedValue(statusOnClick)
              }
              AndroidMenu_androidKt.DropdownMenuItem(
                statusText, statusOnClick as Function0<Unit>, null, ExportKt.`lambda$1918964354`,
                false, null, null, `$composer`, 3126, 500,
              )
              `$composer`.end(false)
            }
          }
          // The last item is built once from the proceed-intent state and the menu's expanded
          // state, and is never rebuilt.
          val lastText = ExportKt.`_lambda$_698502129`
          var lastOnClick = `$composer`.rememberedValue()
          if (lastOnClick === empty) {
            lastOnClick = `DictionaryScreenKt$$ExternalSyntheticLambda12`(`$proceedIntent$delegate`, expanded, 2.toByte())
            `$composer`.updateRememberedValue(lastOnClick)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            lastText, lastOnClick as Function0<Unit>, null, ExportKt.`lambda$875916204`,
            false, null, null, `$composer`, 3126, 500,
          )
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
      else -> {
        // Any other id draws the assessment report as a lazy list. A null report draws nothing,
        // though the skip check still runs.
        val report: AssessmentReport? = `$scrollState` as AssessmentReport?
        val uiState: ReportUiState = `$data` as ReportUiState
        val `$actions`: ReportActions = `$editor` as ReportActions
        val `$copied$delegate`: MutableState<Boolean> = `$sectionTitle` as MutableState<Boolean>
        val `$menuOpen$delegate`: MutableState<Boolean> = `$instructions` as MutableState<Boolean>
        val padding: PaddingValues = p1 as PaddingValues
        val `$composer`: GapComposer = p2 as GapComposer
        var `$changed`: Int = p3 as Int
        // Settles whether padding changed in the same way as the detail page does before its skip
        // check.
        if ((`$changed` and 6) == 0) {
          `$changed` = `$changed` or if (`$composer`.changed(padding)) 4 else 2
        }
        if (`$composer`.shouldExecute(`$changed` and 1, (`$changed` and 0x13) != 18)) {
          if (report != null) {
            // The list fills the screen inside the scaffold padding.
            val modifier = SpacerKt.padding(SizeKt.FillWholeMaxSize, padding)
            // Content is padded 32 dp at the start and end and 20 dp at the top and bottom. Items
            // are 16 dp apart and centred horizontally.
            val contentPadding = PaddingValuesImpl(32.0f, 20.0f, 32.0f, 20.0f)
            val verticalArrangement = Arrangement.SpacedAligned(
              16.0f,
              true,
              `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte()),
            )
            val horizontalAlignment = Alignment.CenterHorizontally
            // The list content is rebuilt when uiState, report, actions or the copied state
            // change. It also captures the menu-open state, which is not among the inputs checked
            // here.
            val invalid = `$composer`.changedInstance(uiState) or `$composer`.changedInstance(report) or
              `$composer`.changed(`$actions`) or `$composer`.changed(`$copied$delegate`)
            var content = `$composer`.rememberedValue()
            if (invalid || content === empty) {
              content = `SkillsManualKt$$ExternalSyntheticLambda3`(
                report, uiState, `$actions`, `$copied$delegate`, `$menuOpen$delegate`, 7.toByte(),
              )
              `$composer`.updateRememberedValue(content)
            }
            MathKt.LazyColumn(
              221568, 458, null, null, verticalArrangement, contentPadding, null, `$composer`,
              horizontalAlignment, modifier, content as Function1<*, *>, false,
            )
          }
        } else {
          `$composer`.skipToGroupEnd()
        }
      }
    }
    return Unit
  }
}
