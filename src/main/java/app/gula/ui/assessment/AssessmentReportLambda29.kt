/*
 * Supplies the body of several report sections and picks one of five branches by mode. Mode 0
 * lists the sheet's open questions. Mode 1 lays out sequence issues. Mode 2 calls SequenceSection
 * again with the captured report. Mode 3 lists improvement bullets. Any other mode draws one
 * CriticalRow per critical criterion. Every branch except mode 2 first asks the composer whether
 * it may skip. In mode 1, ORDER_NOTE issues are shown apart from the scored-order warnings.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.gula.engine.assessment.AnsweredBy
import app.gula.engine.assessment.AssessmentRecord
import app.gula.engine.assessment.AssessmentReport
import app.gula.engine.assessment.LearningCoach
import app.gula.engine.assessment.RubricQuestion
import app.gula.engine.assessment.SequenceIssue
import app.gula.engine.assessment.SequenceKind
import app.gula.ui.components.BrandKt
import app.gula.ui.components.NoticeKind

class AssessmentReportLambda29(
    @JvmField val report: AssessmentReport,
    @JvmField val mode: Byte,
) : Function2<Composer, Int, Unit> {
    /**
     * The Int is never read. This constructor always builds mode 2.
     */
    constructor(report: AssessmentReport, i: Int) : this(report, 2.toByte())

    override fun invoke(composer: Composer, intValue: Int) {
        when (mode.toInt()) {
            0 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    val openQuestions = report.record.sheet.openQuestions
                    val size = openQuestions.size
                    for (i in 0 until size) {
                        val rubricQuestion: RubricQuestion = openQuestions[i]
                        // Example: topic Airway answered by OWNER gives Airway (your choice):
                        // followed by howGulaReadsIt. With no answeredBy, the colon follows the
                        // topic directly.
                        val suffix =
                            when (rubricQuestion.answeredBy) {
                                null -> ""
                                AnsweredBy.INSTRUCTOR -> " (your instructor)"
                                AnsweredBy.OWNER -> " (your choice)"
                            }
                        SkillsManualKt.Bullet(
                            rubricQuestion.topic + suffix + ": " + rubricQuestion.howGulaReadsIt,
                            composer,
                            0,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    // Two passes over report.sequence keep the original order in each list.
                    // arrayList takes every kind except ORDER_NOTE, and arrayList2 takes only
                    // ORDER_NOTE.
                    val sequence: List<SequenceIssue> = report.sequence
                    val record: AssessmentRecord = report.record
                    val arrayList = ArrayList<SequenceIssue>()
                    for (element in sequence) {
                        if (element.kind != SequenceKind.ORDER_NOTE) {
                            arrayList.add(element)
                        }
                    }
                    val arrayList2 = ArrayList<SequenceIssue>()
                    for (element2 in report.sequence) {
                        if (element2.kind == SequenceKind.ORDER_NOTE) {
                            arrayList2.add(element2)
                        }
                    }
                    // With no warnings of other kinds, one success notice stands in their place.
                    // ORDER_NOTE entries alone do not prevent it.
                    if (arrayList.isEmpty()) {
                        composer.startReplaceGroup(-1295210664)
                        BrandKt.Notice(
                            NoticeKind.SUCCESS,
                            "The sections and airway → breathing → circulation were in the sheet's order.",
                            SizeKt.fillMaxWidth(Modifier, 1.0f),
                            null,
                            null,
                            composer,
                            438,
                            24,
                        )
                        composer.endReplaceGroup()
                    } else {
                        // The empty group means each side of the if produces exactly one group
                        // with its own key, so the composer can tell which branch ran last time.
                        composer.startReplaceGroup(-1295061709)
                        composer.endReplaceGroup()
                    }
                    // The warning loop gets its own group, so a change in the number of warnings
                    // stays inside it.
                    composer.startReplaceGroup(-873059328)
                    val size1 = arrayList.size
                    var i2 = 0
                    while (i2 < size1) {
                        val sequenceIssue = arrayList[i2]
                        // Each warning takes orderText with a leading "Order: " removed;
                        // removePrefix leaves the text as is when that prefix is absent. The
                        // supporting line names the message, for example Message 7, and notes that
                        // order costs no points.
                        BrandKt.Notice(
                            NoticeKind.WARNING,
                            LearningCoach.orderText(
                                record.sheet,
                                sequenceIssue,
                            ).removePrefix("Order: "),
                            SizeKt.fillMaxWidth(Modifier, 1.0f),
                            "Message " + sequenceIssue.messageSeq + ". Order doesn't take points here, but the sheet's order is what the examiner expects.",
                            null,
                            composer,
                            390,
                            16,
                        )
                        i2++
                    }
                    composer.endReplaceGroup()
                    // The heading and bullets appear only when at least one ORDER_NOTE exists.
                    // Each bullet keeps orderText whole and appends the message number, for
                    // example (message 3).
                    if (arrayList2.isNotEmpty()) {
                        composer.startReplaceGroup(-1294731931)
                        val bodySmall =
                            composer.consume(TypographyKt.LocalTypography).bodySmall
                        TextKt.Text_Nvy7gAk(
                            "Within a section (not scored):",
                            null,
                            composer.consume(ColorSchemeKt.LocalColorScheme).onSurfaceVariant,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            bodySmall,
                            composer,
                            6,
                            0,
                            131066,
                        )
                        for (item in arrayList2) {
                            SkillsManualKt.Bullet(
                                LearningCoach.orderText(
                                    record.sheet,
                                    item,
                                ) + " (message " + item.messageSeq + ")",
                                composer,
                                0,
                            )
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1294472461)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Mode 2 runs SequenceSection with changed flags from updateChangedFlags(1) and no
                // skip check.
                SkillsManualKt.SequenceSection(
                    report,
                    composer,
                    Updater.updateChangedFlags(1),
                )
            }
            3 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    // An empty improvements list leaves the body empty.
                    for (improvement in report.improvements) {
                        SkillsManualKt.Bullet(
                            improvement,
                            composer,
                            0,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    // Any mode other than 0 to 3 lands here, including mode 4 from
                    // AssessmentReportLambda17.
                    for (critical in report.criticals) {
                        SkillsManualKt.CriticalRow(
                            critical,
                            composer,
                            0,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
