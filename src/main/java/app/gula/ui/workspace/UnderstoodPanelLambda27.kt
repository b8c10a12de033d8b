/*
 * Holds a fact, the source text and the actions so that invoking the object from composable code
 * calls MedicationContextCard with exactly those three.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.Composable

import app.gula.engine.review.ReviewedFact

/** Draws the MedicationContextCard of one fact again. */
public final class UnderstoodPanelLambda27(
    private val fact: ReviewedFact,
    private val source: String,
    private val actions: UnderstoodActions,
) {
    @Composable
    public operator fun invoke() {
        MedicationContextCard(
            fact,
            source,
            actions,
        )
    }
}
