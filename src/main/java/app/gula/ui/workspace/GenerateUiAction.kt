/*
 * Each instance is a no-argument click callback that holds a handler, a subject, an extra value
 * and a flag, and invoke() casts these back to concrete types chosen by kind before calling the
 * handler. The kind and the stored values must match, since every branch casts and a mismatch
 * throws only when the click runs. Kind 0 submits a draft or raises a warning, kinds 1 to 3 send
 * checklist, query and score edits, and any other kind navigates the feature rail.
 */
@file:Suppress("UNCHECKED_CAST")

package app.gula.ui.workspace

import androidx.compose.runtime.MutableState
import androidx.navigation.compose.`DialogHostKt$$ExternalSyntheticLambda3`

import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.scenarios.ChecklistItem
import app.gula.engine.scenarios.ChecklistMark
import app.gula.engine.scenarios.ScenarioQuery
import app.gula.engine.scenarios.ScoredStep
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.StepMark
import app.gula.feature.scenarios.ui.FeedbackActions
import app.gula.ui.navigation.FeatureRail
import app.gula.ui.navigation.FeatureRailItem

/** Click handlers sharing one capture shape; [kind] picks the handler that runs. */
class GenerateUiAction(
    val kind: Byte,
    val handler: Any?,
    val subject: Any?,
    val extra: Any?,
    val flag: Boolean,
) : Function0<Unit> {
  /**
   * Fixes kind at 0 and stores the draft as subject and the warning state as extra, which is the
   * order the kind 0 branch casts them in.
   */
  constructor(
      flag: Boolean,
      onAction: (String) -> Unit,
      draft: String,
      warning: MutableState<Boolean>,
  ) : this(0, onAction, draft, warning, flag)

  constructor(
      handler: Function1<*, *>,
      subject: Any?,
      flag: Boolean,
      extra: Any?,
      kind: Byte,
  ) : this(kind, handler, subject, extra, flag)

  override fun invoke() {
    // Always null, so kind 3 sends a null mark whenever flag is set.
    val mark: StepMark? = null
    when (kind.toInt()) {
      0 -> {
        val onAction = handler as (String) -> Unit
        val draft = subject as String
        val warning = extra as MutableState<Boolean>
        // When set, ask for confirmation first instead of acting right away.
        if (flag) {
          warning.value = true
        } else {
          onAction.invoke(draft)
        }
      }
      1 -> {
        val actions = handler as FeedbackActions
        val item = subject as ChecklistItem
        val checklistMark = extra as ChecklistMark?
        actions.onEdit.invoke(`DialogHostKt$$ExternalSyntheticLambda3`(flag, item, checklistMark, 5))
      }
      2 -> {
        val onQuery = handler as (ScenarioQuery) -> Unit
        val query = subject as ScenarioQuery
        // The fourth field is cleared to null when flag is set and otherwise takes the captured
        // class, while the fifth is always replaced by an empty set.
        val scenarioClass = extra as ScenarioClass?
        // Keeps the first three query fields and clears the last one.
        onQuery.invoke(
            query.copy(
                query.component1(),
                query.component2(),
                query.component3(),
                if (flag) null else scenarioClass,
                emptySet(),
            ))
      }
      3 -> {
        val onEdit = handler as (SheetScoreEdit) -> Unit
        val step = subject as ScoredStep
        val stepMark = extra as StepMark?
        onEdit.invoke(SheetScoreEdit.Mark(step.stepId, if (!flag) stepMark else mark))
      }
      else -> {
        val onNavigate = handler as (FeatureRail) -> Unit
        val key = subject as String?
        val item = extra as FeatureRailItem
        // Uses the captured key only when flag is set and key is non-null; otherwise it falls back
        // to the first of item.keys, and first() throws if that collection is empty.
        onNavigate.invoke(FeatureRail(if (!flag || key == null) item.keys.first() else key))
      }
    }
  }
}
