package app.gula.ui.settings

import app.gula.data.GulaSettings
import app.gula.engine.Interpretation
import app.gula.engine.NoteInterpreter
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.Assertion
import app.gula.engine.model.Certainty
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.review.AnsweredQuestion
import app.gula.engine.review.Contradictions
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.OpenQuestion
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.keyed
import java.util.Locale

/** Combines two flow values; [kind] selects which combination is made. */
class SettingsViewModelState(
    private val kind: Int,
) {
    fun combineValues(
        o: Any?,
        o1: Any?,
    ): Any? = when (kind) {
        // Same combination as SettingsViewModel.state: settings plus the draft count.
        0 -> {
            val s = o as GulaSettings
            val d = o1 as List<*>
            SettingsUiState(s, d.size)
        }
        1 -> o to o1
        // Kinds 2, 3 and 4 (the reviewed notes) moved to ui/workspace/WorkspaceReview.kt.
        else -> o to o1
    }
}
