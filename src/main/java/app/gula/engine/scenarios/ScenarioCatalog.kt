@file:JvmName("ScenarioCatalogKt")

package app.gula.engine.scenarios

import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioRecord
import kotlin.random.Random

/** Which part of the collection the library lists. */
enum class CollectionScope(val label: String) {
    ACTIVE("Active"),
    APPROVED("Approved"),
    ARCHIVED("Archived"),
    ALL("All");

    fun includes(record: ScenarioRecord): Boolean = when (this) {
        ACTIVE -> record.status != ReviewStatus.RETIRED
        APPROVED -> record.status == ReviewStatus.APPROVED
        ARCHIVED -> record.status == ReviewStatus.RETIRED
        ALL -> true
    }
}

/** Where a scenario stands on its way to approval. */
enum class AuthoringStage(val label: String) {
    DRAFT("Draft"),
    NEEDS_SOURCE_VERIFICATION("Needs source verification"),
    NEEDS_CLINICAL_REVIEW("Needs clinical review"),
    APPROVED("Approved"),
    ARCHIVED("Archived");

    companion object {
        /** Retired and approved go by status; in review, a blocking source issue comes first. */
        fun of(status: ReviewStatus, issues: List<ScenarioIssue>): AuthoringStage = when {
            status == ReviewStatus.RETIRED -> ARCHIVED
            status == ReviewStatus.APPROVED -> APPROVED
            status == ReviewStatus.IN_REVIEW &&
                issues.any { it.code.isSourceProblem && it.level == CheckLevel.BLOCKS_APPROVAL } -> NEEDS_SOURCE_VERIFICATION
            status == ReviewStatus.IN_REVIEW -> NEEDS_CLINICAL_REVIEW
            else -> DRAFT
        }
    }
}

/** [s] as search text is matched. */
fun folded(s: String) =
        // Strips accents for matching: NFKD splits "é" into "e" plus a combining mark, which is
        // removed, so "Café" becomes "cafe".
        java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFKD).replace(Regex("\\p{Mn}+"), "").lowercase()

/** The lowercased search terms of [text]. */
fun words(text: String): List<String> = text.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }

/** The records a random pick may choose from. */
fun eligible(
    records: List<ScenarioRecord>,
    disabled: Set<String>,
    options: RandomOptions,
    completed: Set<String>,
): List<ScenarioRecord> = records.filter { record ->
    record.status != ReviewStatus.RETIRED &&
        (options.includeUnapproved || record.status == ReviewStatus.APPROVED) &&
        options.difficulty.matches(record.difficulty) &&
        (options.classification == null || record.classification == options.classification) &&
        // A scenario takes part when at least one of its categories is enabled.
        (record.categories.isEmpty() || record.categories.any { it !in disabled }) &&
        !(options.skipCompleted && record.id in completed)
}

object ScenarioSelection {
    /** One eligible record at random, or null when none is eligible. */
    fun pick(
        records: List<ScenarioRecord>,
        disabled: Set<String>,
        options: RandomOptions,
        completed: Set<String>,
        random: Random = Random.Default,
    ): ScenarioRecord? = eligible(records, disabled, options, completed)
        .sortedBy { it.id }
        .randomOrNull(random)
}
