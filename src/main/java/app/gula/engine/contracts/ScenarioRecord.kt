/*
 * Describes one fictional training scenario as a serializable record whose init block rejects bad
 * data as soon as it is built, throwing IllegalArgumentException through require. The checks cover
 * the id format, the fictional flag, slug-shaped categories and tags, and ids that must be unique
 * across top-level items and condition changes. Approval also requires owner verification.
 * citations gathers references from every nested part, and trustLevel passes them to
 * app.gula.trustLevel together with the provenance sources.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A fictional training scenario with its findings, vitals, condition changes
 * and expected priorities.
 */
@Serializable
data class ScenarioRecord(
    val schema: String = "gula.scenario",
    val schemaVersion: Int = ContractSchemas.versionOf("gula.scenario"),
    val id: String,
    val title: String,
    val classification: ScenarioClass,
    val categories: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val difficulty: Difficulty,
    val dispatch: DispatchInfo,
    val hiddenDiagnosis: HiddenDiagnosis,
    val patient: PatientDetails,
    val scene: SceneDetails = SceneDetails(),
    val findings: List<AssessmentFinding> = emptyList(),
    val vitals: List<VitalsSnapshot> = emptyList(),
    val proctorInstructions: List<String> = emptyList(),
    val conditionChanges: List<ConditionChange> = emptyList(),
    val expectedPriorities: List<ExpectedPriority> = emptyList(),
    val feedbackFields: List<FeedbackField> = emptyList(),
    val textbookReferences: List<BookReference> = emptyList(),
    val skillsReferences: List<SkillReference> = emptyList(),
    val status: ReviewStatus = ReviewStatus.DRAFT,
    val provenance: Provenance,
    val version: ContentVersion,
    val fictional: Boolean = true,
) {
    init {
        // The id must both start with "scn-" and match ContractIds.SLUG as a whole.
        require(id.startsWith("scn-") && ContractIds.SLUG.matches(id)) {
            "scenario ids look like scn-0001: $id"
        }
        require(fictional) { "scenarios are fictional" }
        require((categories + tags).all(ContractIds::isSlug)) { "categories and tags are slugs" }

        // Findings inside condition changes share one id space with top-level findings; a
        // top-level "f1" plus a change finding "f1" gives a list of 2 but a set of 1, so require
        // fails.
        val everyFindingId = findings.map { it.id } +
            conditionChanges.flatMap { it.findings.map(AssessmentFinding::id) }
        require(everyFindingId.toSet().size == everyFindingId.size) { "finding ids must be unique" }

        // Condition changes without vitals are skipped, so only snapshots that exist count toward
        // uniqueness.
        val everyVitalsId = vitals.map { it.id } + conditionChanges.mapNotNull { it.vitals?.id }
        require(everyVitalsId.toSet().size == everyVitalsId.size) { "vitals ids must be unique" }

        val changeIds = conditionChanges.map(ConditionChange::id)
        require(changeIds.toSet().size == changeIds.size) { "condition change ids must be unique" }

        // Only APPROVED constrains verification; drafts and other statuses may stay unverified.
        if (status == ReviewStatus.APPROVED) {
            require(provenance.verification == VerificationStatus.OWNER_VERIFIED) {
                "an approved scenario must have been verified by the owner"
            }
        }
    }

    /** Every reference anywhere in the record, in order of appearance. */
    fun citations(): List<BookReference> =
        textbookReferences + hiddenDiagnosis.references +
            findings.flatMap { it.references } +
            conditionChanges.flatMap { change -> change.findings.flatMap { it.references } } +
            expectedPriorities.flatMap { priority ->
                priority.references + listOfNotNull(priority.protocolSource)
            }

    /**
     * copy leaves the stored provenance unchanged and appends citations to its sources, keeping
     * any duplicates.
     */
    fun trustLevel(): TrustLevel = app.gula.trustLevel(provenance.copy(sources = provenance.sources + citations()))
}
