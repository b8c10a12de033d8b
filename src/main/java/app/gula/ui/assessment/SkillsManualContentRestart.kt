/*
 * Keeps the sheet, callback, optional number and text and a defaults mask from one call of
 * SkillsManualContent. invoke casts its first argument to the composer, ignores the second and
 * passes the stored values back in with fresh changed flags.
 */
package app.gula.ui.assessment

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import app.gula.engine.assessment.AssessmentSheet

// Restarts SkillsManualContent with the captured arguments when its scope recomposes.
class SkillsManualContentRestart : Function2<Any?, Any?, Any?> {
    @JvmField val sheet: AssessmentSheet
    @JvmField val callback: Function0<Unit>
    @JvmField val number: Int?
    @JvmField val text: String?
    @JvmField val defaults: Byte

    // The changed flags are not kept; the restart always passes updateChangedFlags(1).
    constructor(sheet: AssessmentSheet, callback: Function0<Unit>, number: Int?, text: String?, changed: Int, defaults: Int) {
        this.sheet = sheet
        this.callback = callback
        this.number = number
        this.text = text
        // The defaults mask is narrowed to a Byte, so only its low eight bits survive; invoke
        // widens it back with toInt.
        this.defaults = defaults.toByte()
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(1)
        SkillsManualKt.SkillsManualContent(this.sheet, this.callback, this.number, this.text, composer, updateChangedFlags, this.defaults.toInt())
        return Unit
    }
}
