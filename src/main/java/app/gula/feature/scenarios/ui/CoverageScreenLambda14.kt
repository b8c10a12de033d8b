package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer

import app.gula.engine.scenarios.SimilarPair

/** Shows one member of a similar pair as text: classId 0 the first, any other the second. */
// Its bodies are built in CoverageScreen.kt (CoverageContent); this merged form stays out of the build.
class CoverageScreenLambda14(
    val pair: SimilarPair,
    val classId: Byte
) : Function3<RowScope, GapComposer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: GapComposer,
        changed: Int
    ) {
        // Any classId other than 0 shows the second member, so the two branches differ only in
        // which string is drawn.
        when (classId.toInt()) {
            0 -> {
                // Draws only when the composer reports this call must run. Otherwise
                // skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Text_Nvy7gAk(
                        pair.first, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Text_Nvy7gAk(
                        pair.second, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
