package app.gula.engine.assessment

/** The items of a sheet's reassessment step; null where the sheet has no such item. */
data class ReassessTargets(
    val status: Int,
    val statusLoc: String,
    val statusAbcs: String,
    val statusVitals: String,
    val statusTrending: String?,
    val statusPqrs: String?,
    val statusPqrsCompared: String?,
    val reevaluation: String?,
) {
    val step: Int = status
    val loc: String = statusLoc
    val abcs: String = statusAbcs
    val vitals: String = statusVitals
    val trending: String? = statusTrending
    val pqrs: String? = statusPqrs
    val pqrsCompared: String? = statusPqrsCompared
    val interventions: String? = reevaluation
}
