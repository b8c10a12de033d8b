/*
 * Screen body that receives padding from its caller and fills the space inside it with a Surface.
 * The Surface's inside is a separate content lambda, which gets the practice state, record, mode,
 * elapsed time and actions unchanged.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.gula.engine.contracts.ScenarioRecord
import app.gula.ui.style.StyleScreenKtExternalSyntheticLambda20

class PracticeScreenKtExternalSyntheticLambda4(
    private val state: PracticeUiState,
    private val record: ScenarioRecord,
    private val mode: PracticeMode,
    private val elapsedMs: Long,
    private val actions: PracticeActions
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // The caller's innerPadding goes on the Surface's own modifier, so the whole practice
        // content, not just part of it, keeps clear of the space the caller reserves.
        Surface(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            content = StyleScreenKtExternalSyntheticLambda20(
                state,
                record,
                mode,
                elapsedMs,
                actions
            )
        )
    }
}
