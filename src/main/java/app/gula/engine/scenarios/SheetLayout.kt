/*
 * Bundles a skills sheet with a known flag, a mutable list of step views and a separate anyTime
 * findings list.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.SkillsSheet

data class SheetLayout(
    val sheet: SkillsSheet,
    val known: Boolean,
    val steps: ArrayList<SheetStepView>,
    val anyTime: ArrayList<AssessmentFinding>,
)
