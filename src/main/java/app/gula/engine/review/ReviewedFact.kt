package app.gula.engine.review

import app.gula.engine.model.ClinicalFact

/**
 * A fact as the clinician reviews it — the fact plus its key and the context key it
 * groups under.
 *
 * @property fact the extracted fact.
 * @property key the fact's identity.
 * @property contextKey the display grouping key, if any.
 */
data class ReviewedFact(
    val fact: ClinicalFact,
    val key: String,
    val contextKey: String?,
)
