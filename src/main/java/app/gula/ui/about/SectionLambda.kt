/*
 * Defers rendering of a titled section to one of three Section composables chosen by classId. Id 0
 * uses this package's Section, 1 uses the assessment one, and any other id uses the settings one.
 */
package app.gula.ui.about

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

import app.gula.ui.assessment.Section as SkillsManualSection
import app.gula.ui.settings.Section as SettingsSection

class SectionLambda(
    val text: String,
    val content: ComposableLambdaImpl,
    unused: Int,
    val classId: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        p2 as Int
        when (classId.toInt()) {
            // Each branch passes the same fixed flags, 55, whatever the constructor's unused Int
            // holds.
            0 -> Section(text, content, composer, Updater.updateChangedFlags(55))
            1 -> SkillsManualSection(text, content, composer, Updater.updateChangedFlags(55))
            else -> SettingsSection(text, content, composer, Updater.updateChangedFlags(55))
        }
        return Unit
    }
}
