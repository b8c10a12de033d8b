/*
 * Renders a scenario class label as Compose text in two forms.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.gula.label
import app.gula.engine.contracts.ScenarioClass

@Composable
private fun ScenarioClassLabel(sc: ScenarioClass) =
    Text(sc.label)

/**
 * Prefixes the lowercased label with "All", so a label "Drills" becomes "All drills".
 */
@Composable
fun AllScenarioClassLabel(sc: ScenarioClass) =
    Text("All ${sc.label.lowercase()}")
