package app.gula.engine

import app.gula.engine.model.AmbiguityQuestion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.vitals.VitalsResult

/** What [NoteInterpreter] read from a note: vitals, facts and questions. */
data class Interpretation(
    val vitals: VitalsResult,
    val facts: List<ClinicalFact>,
    val questions: List<AmbiguityQuestion>,
)
