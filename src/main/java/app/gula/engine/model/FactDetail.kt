/*
 * Structured parameters that a ClinicalFact may carry, as a sealed set of variants, so a when over
 * FactDetail can cover each kind exhaustively.
 */
package app.gula.engine.model

/**
 * Category-specific metadata attached to a [ClinicalFact].
 */
sealed interface FactDetail {
    data class Medication(
        val context: MedicationContext,
        val dose: String?,
        val route: String?,
        val count: String?,
        val cueSpans: List<SourceSpan>,
        val givenBy: String?,
        val reference: Boolean,
    ) : FactDetail {
        /**
         * Shorthand for a medication known only by context and count: dose, route and giver start
         * null, cueSpans empty and reference false.
         */
        constructor(context: MedicationContext, count: String?) : this(
            context = context,
            dose = null,
            route = null,
            count = count,
            cueSpans = emptyList(),
            givenBy = null,
            reference = false,
        )
    }

    data class Note(val text: String) : FactDetail

    data class Orientation(val count: Int?) : FactDetail

    /**
     * Flow and device may each be null on its own.
     */
    data class Oxygen(
        val flowLitersPerMinute: Double?,
        val device: String?,
    ) : FactDetail
}
