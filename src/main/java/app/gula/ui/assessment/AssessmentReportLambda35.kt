/*
 * Recomposes the not-recognized section by calling SkillsManualKt.NotRecognized with the captured
 * report and map, with changed flags from updateChangedFlags(1).
 */
package app.gula.ui.assessment

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import app.gula.engine.assessment.AssessmentReport

class AssessmentReportLambda35(
    @JvmField val report: AssessmentReport,
    @JvmField val map: Map<*, *>,
    i: Int,
    @JvmField val mode: Byte,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, intValue: Int) {
        // Both modes make the same call, and the constructor's Int is never read.
        when (mode.toInt()) {
            0 -> SkillsManualKt.NotRecognized(
                report,
                map,
                composer,
                Updater.updateChangedFlags(1),
            )
            else -> SkillsManualKt.NotRecognized(
                report,
                map,
                composer,
                Updater.updateChangedFlags(1),
            )
        }
    }
}
