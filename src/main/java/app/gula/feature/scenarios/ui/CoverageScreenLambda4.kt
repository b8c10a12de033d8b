/*
 * Draws one section of the coverage report inside a column. Each instance is bound to a report and
 * a section number; invoke branches on that number, checks whether the composer wants the body
 * run, and then draws bars through Bar, lines through LabeledLine, or a bodyMedium message when a
 * list is empty. Empty-list messages sit in replace groups with distinct keys, so the composer
 * keeps the two shapes of each section apart across recompositions.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

import app.gula.engine.contracts.Difficulty
import app.gula.engine.scenarios.AgeBand
import app.gula.engine.scenarios.CoverageReport
import app.gula.feature.scenarios.ScenariosFeatureLambda33
import app.gula.getLabel

/** The coverage report's sections; classId picks which one is drawn. */
// Its bodies are built in CoverageScreen.kt (CoverageContent); this merged form stays out of the build.
class CoverageScreenLambda4(
    val report: CoverageReport,
    val classId: Byte
) : Function3<ColumnScope, GapComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: ColumnScope,
        composer: GapComposer,
        changed: Int
    ) {
        // Sections by number: 0 class bars, 1 conditions, 2 skills-sheet steps, 3 most-practised
        // scenarios, 4 difficulty bars, 5 age bars, and any other value the category gaps.
        when (classId.toInt()) {
            0 -> {
                // The second argument is false only when changed has bit 0x10 set and bit 0x01
                // clear; when shouldExecute declines, skipToGroupEnd keeps the previous output.
                // Every section repeats this check.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    for ((scenarioClass, count) in report.byClass) {
                        // Each class entry draws one bar, its count measured against the total of
                        // active scenarios, with no note.
                        Bar(getLabel(scenarioClass), count, report.total, null, composer, 0, 8)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A replace group is opened in both branches, each with its own key, so the
                    // single endReplaceGroup after the if always has one to close and the message
                    // is told apart from its absence.
                    if (report.conditions.isEmpty()) {
                        composer.startReplaceGroup(691720874)
                        Text_Nvy7gAk(
                            "None yet.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(LocalTypography) as Typography).bodyMedium,
                            composer, 6, 0, 131070
                        )
                    } else {
                        composer.startReplaceGroup(-31429802)
                    }
                    composer.endReplaceGroup()
                    // With no conditions only the message above is drawn; otherwise each condition
                    // shows its scenario ids joined with commas.
                    for (entry in report.conditions) {
                        LabeledLine(
                            entry.condition,
                            entry.scenarioIds.joinToString(", "),
                            null,
                            composer,
                            0
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    if (report.skills.isEmpty()) {
                        composer.startReplaceGroup(1562542378)
                        Text_Nvy7gAk(
                            "No scenario names a skills-sheet step yet.", null, 0L, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(LocalTypography) as Typography).bodyMedium,
                            composer, 6, 0, 131070
                        )
                    } else {
                        composer.startReplaceGroup(1194264759)
                    }
                    composer.endReplaceGroup()
                    for (skill in report.skills) {
                        // For manualId M1, stepId s3 and criterionId c2 the label is "M1 s3 (c2)";
                        // with no criterion it is just "M1 s3".
                        val label =
                            "${skill.manualId} ${skill.stepId}${
                                skill.criterionId?.let { criterionId -> " ($criterionId)" } ?: ""
                            }"
                        LabeledLine(
                            label,
                            skill.scenarioIds.joinToString(", "),
                            null,
                            composer,
                            0
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    if (report.mostPractised.isEmpty()) {
                        composer.startReplaceGroup(-1861603116)
                        Text_Nvy7gAk(
                            "No finished runs yet.", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0,
                            (composer.consume(LocalTypography) as Typography).bodyMedium,
                            composer, 6, 0, 131070
                        )
                    } else {
                        composer.startReplaceGroup(-1875050632)
                    }
                    composer.endReplaceGroup()
                    // Only the first ten entries are drawn, in the report's order; a count of 1
                    // reads "1 finished run" and 3 reads "3 finished runs".
                    for ((name, finished) in report.mostPractised.take(10)) {
                        LabeledLine(
                            name,
                            "$finished finished run${if (finished == 1) "" else "s"}",
                            null,
                            composer,
                            0
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Every difficulty level gets a bar even when the map has no entry for it,
                    // which then shows as zero.
                    for (difficulty in Difficulty.entries) {
                        Bar(
                            getLabel(difficulty),
                            report.byDifficulty[difficulty] ?: 0,
                            report.total,
                            null,
                            composer,
                            0,
                            8
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Every age band is drawn likewise in declaration order, a missing count
                    // showing as zero.
                    for (ageBand in AgeBand.entries) {
                        Bar(
                            ageBand.label,
                            report.byAge[ageBand] ?: 0,
                            report.total,
                            null,
                            composer,
                            0,
                            8
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Missing categories get either a reassurance line or a list; thin categories
                    // add a second line only when there are any.
                    val missing = report.missing
                    val thin = report.thin
                    if (missing.isEmpty()) {
                        composer.startReplaceGroup(-1183150302)
                        Text_Nvy7gAk(
                            "Every category has at least one scenario.", null, 0L, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(LocalTypography) as Typography).bodyMedium,
                            composer, 6, 0, 131070
                        )
                        // This branch closes its own group here, because the thin list below opens
                        // a group of its own.
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1183146478)
                        // The join transform is built once and kept in the composer's remembered
                        // slot, so recompositions reuse the same ScenariosFeatureLambda33 instead
                        // of creating a new one.
                        var transform = composer.rememberedValue()
                        if (transform === Composer.Empty) {
                            transform = ScenariosFeatureLambda33(16.toByte())
                            composer.updateRememberedValue(transform)
                        }
                        LabeledLine(
                            "No scenario yet",
                            report.missing.joinToString(", ", transform = transform as (Any?) -> CharSequence),
                            null,
                            composer,
                            6
                        )
                        composer.endReplaceGroup()
                    }
                    if (!thin.isEmpty()) {
                        composer.startReplaceGroup(-1183142360)
                        var transform = composer.rememberedValue()
                        if (transform === Composer.Empty) {
                            // Same pattern with a separate remembered slot, since this call sits
                            // in its own replace group.
                            transform = ScenariosFeatureLambda33(17.toByte())
                            composer.updateRememberedValue(transform)
                        }
                        LabeledLine(
                            "Only one",
                            thin.joinToString(", ", transform = transform as (Any?) -> CharSequence),
                            null,
                            composer,
                            6
                        )
                    } else {
                        // Both branches open a group so the endReplaceGroup below always has one
                        // to close.
                        composer.startReplaceGroup(1977357854)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
