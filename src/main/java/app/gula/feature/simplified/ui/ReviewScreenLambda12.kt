package app.gula.feature.simplified.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Its bodies are built in ReviewScreen.kt (Tabs' points label, OriginalColumn, PointsColumn); this merged form stays out of the build.
// Shared composable body; variant selects which one runs.
class ReviewScreenLambda12 : Function2<Composer, Int, Unit> {
    val variant: Byte
    val state: ReviewUiState

    constructor(state: ReviewUiState) {
        variant = 0
        this.state = state
    }

    constructor(state: ReviewUiState, variant: Byte) {
        this.variant = variant
        this.state = state
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (variant.toInt()) {
            0 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The count follows state.points.size, so an empty list shows "(0)".
                    Text("Essential points (${state.points.size})", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Variant 1 shows the original. Any other nonzero variant shows the points column.
            1 -> OriginalColumn(state, composer, updateChangedFlags(9))
            else -> PointsColumn(state, composer, updateChangedFlags(9))
        }
    }
}
