/*
 * Renders a difficulty filter as text, showing a fixed phrase for MIXED and the filter's own label
 * otherwise.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.gula.engine.scenarios.DifficultyFilter

@Composable
fun DifficultyFilterLabel(filter: DifficultyFilter) {
    Text(if (filter == DifficultyFilter.MIXED) "Any difficulty" else filter.label)
}
