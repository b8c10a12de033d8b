package app.gula.engine.scenarios

import app.gula.engine.contracts.SkillReference

/** State of one declared mapping. */

data class SkillStatus(
    val reference: SkillReference,
    val usedBy: List<String>,
    val state: SkillState,
    /** The resolved book step, when the book defines it. */
    val step: app.gula.engine.contracts.SkillStep? = null,
    val sheetTitle: String? = null,
    val sheetTrust: app.gula.engine.contracts.TrustLevel? = null,
) {
    /** The specific book criterion this mapping names, if any. */
    val criterion: app.gula.engine.contracts.SkillCriterion?
        get() {
            val cid = reference.criterionId ?: return null
            // This is null when the step is unresolved or the named criterion is not among its
            // mandatory ones.
            return step?.mandatoryCriteria?.firstOrNull { it.criterionId == cid }
        }

    /** The label resolved from the book: the step title, followed by the criterion's sheet text when one is named. */
    val label: String?
        get() {
            val s = step ?: return null
            val crit = criterion
            // For example, "Airway" with the sheet text "Opens airway" gives "Airway: Opens
            // airway".
            return s.title + (if (crit != null) ": ${crit.sheetText}" else "")
        }
}
