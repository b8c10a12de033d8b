/*
 * Fills one lazy-list item of the report with a section chosen by mode. Modes 0, 1 and any mode
 * above 2 put a Section title around an AssessmentReportLambda29 content lambda, with that
 * lambda's mode picked to match: 3 for improvements, 4 for critical criteria and 0 for how the
 * sheet is read. Mode 2 calls SequenceSection directly, with no Section title. Each content lambda
 * goes through rememberComposableLambda under its own key, so Compose keeps one lambda instance
 * per section across recompositions.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.Expect_jvmKt
import app.gula.engine.assessment.AssessmentReport

class AssessmentReportLambda17(
    @JvmField val report: AssessmentReport,
    @JvmField val mode: Byte,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        intValue: Int,
    ) {
        val i = intValue and 0x11
        when (mode.toInt()) {
            0 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        i != 16,
                    )
                ) {
                    // Mode 3 of AssessmentReportLambda29 lists report.improvements as bullets. An
                    // empty list gives a titled section with no body.
                    SkillsManualKt.Section(
                        "What to work on",
                        Expect_jvmKt.rememberComposableLambda(
                            520368559,
                            AssessmentReportLambda29(
                                report,
                                3.toByte(),
                            ),
                            composer,
                        ),
                        composer,
                        54,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        i != 16,
                    )
                ) {
                    // Mode 4 falls into AssessmentReportLambda29's last branch, which draws one
                    // CriticalRow per entry in report.criticals.
                    SkillsManualKt.Section(
                        "Critical criteria",
                        Expect_jvmKt.rememberComposableLambda(
                            -935588981,
                            AssessmentReportLambda29(
                                report,
                                4.toByte(),
                            ),
                            composer,
                        ),
                        composer,
                        54,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        i != 16,
                    )
                ) {
                    // This branch has no title or wrapper lambda. SequenceSection gets the whole
                    // report and lays out the order warnings itself.
                    SkillsManualKt.SequenceSection(
                        report,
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
                    // Mode 0 of AssessmentReportLambda29 lists each open question of the sheet,
                    // with who answers it and how it is read.
                    SkillsManualKt.Section(
                        "How Gula reads the sheet",
                        Expect_jvmKt.rememberComposableLambda(
                            1259350350,
                            AssessmentReportLambda29(
                                report,
                                0.toByte(),
                            ),
                            composer,
                        ),
                        composer,
                        54,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
