/*
 * Fills one lazy-list item of the report with either the summary or the corrections section,
 * chosen by mode. The two public constructors take the same three types in different orders, and
 * that order alone sets mode: report first gives 1 and state first gives 0.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.gula.engine.assessment.AssessmentReport

class AssessmentReportLambda16 private constructor(
    @JvmField val mode: Byte,
    @JvmField val state: ReportUiState,
    @JvmField val report: AssessmentReport,
    @JvmField val actions: ReportActions,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    constructor(
        report: AssessmentReport,
        state: ReportUiState,
        actions: ReportActions,
    ) : this(1, state, report, actions)

    constructor(
        state: ReportUiState,
        report: AssessmentReport,
        actions: ReportActions,
    ) : this(0, state, report, actions)

    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        intValue: Int,
    ) {
        // Bits 0x11 of the changed flags decide skipping. The item is redrawn unless they equal 16
        // exactly.
        val i = intValue and 0x11
        when (mode.toInt()) {
            0 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        i != 16,
                    )
                ) {
                    SkillsManualKt.Summary(
                        state,
                        report,
                        actions,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        i != 16,
                    )
                ) {
                    // Only the sheet from the report's record and the corrections from state reach
                    // this section, not the whole report.
                    SkillsManualKt.CorrectionsSection(
                        report.record.sheet,
                        state.corrections,
                        actions,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
