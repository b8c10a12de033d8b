/*
 * Fills a dropdown menu whose list of items is chosen by classId. Id 0 offers one item per answer
 * or exam area from AnswerSheet. Any other id offers one leading item followed by eight fixed
 * numeric options. Each item's click callback is built from function, the item's value and state,
 * and is cached in the composer until function or that value changes.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import app.gula.engine.scenarios.AnswerSheet
import app.gula.feature.library.ui.ReaderScreenLambda80
import app.gula.ui.CrashReportScreenLambda1
import app.gula.ui.CrashReportScreenLambda3
import app.gula.ui.style.StyleScreenLambda26
import app.gula.ui.workspace.WorkspaceDialogsLambda14
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// Dropdown menu contents; classId selects which menu is built.
class EditorScreenLambda255(val classId: Byte, val state: MutableState<Any?>, val function: Function1<Any?, Any?>) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val empty = Composer.Empty
        // Both branches use the same skip check: the items are emitted unless (changed and 0x11)
        // equals 16. When the check fails, skipToGroupEnd keeps the items emitted last time.
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Answer areas come before exam areas. The combined list is built again on
                    // every composition, and an area present in both lists appears twice.
                    val areas = AnswerSheet.answerAreas + AnswerSheet.examAreas
                    for (area in areas) {
                        val label = Expect_jvmKt.rememberComposableLambda(-1678636719, CrashReportScreenLambda3(area, 3), composer)
                        // Remembered slots are matched by position in the loop, so a callback is
                        // rebuilt whenever function, or the area at that position, differs from
                        // the last composition.
                        val invalid = composer.changed(function) or composer.changed(area)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = CrashReportScreenLambda1(function, area, state, 18)
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<Unit>, null, null, false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // The menu of minutes (else) is written out as MinutesMenu in PracticeScreens.kt.
            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The leading item has a fixed label, and its callback is rebuilt only when
                    // function changes, with state captured at that time.
                    val label = ExportKt.`_lambda$_788353981`
                    val functionChanged = composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (functionChanged || onClick === empty) {
                        onClick = WorkspaceDialogsLambda14(6, state, function)
                        composer.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<Unit>, null, null, false, null, null, composer, 6, 508)
                    // Eight fixed options are listed in ascending order. For example, the item for
                    // 15 gets a label built from 15 and a callback carrying function, 15 and
                    // state.
                    for (option in listOf(5, 8, 10, 12, 15, 20, 25, 30)) {
                        val optionLabel = Expect_jvmKt.rememberComposableLambda(-301418965, StyleScreenLambda26(option, 3), composer)
                        // Because the option list never changes, each position always holds the
                        // same number. After the first composition, only a new function rebuilds
                        // these callbacks.
                        val invalid = composer.changed(function) or composer.changed(option)
                        var onOptionClick = composer.rememberedValue()
                        if (invalid || onOptionClick === empty) {
                            onOptionClick = ReaderScreenLambda80(function, option, state, 2)
                            composer.updateRememberedValue(onOptionClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(optionLabel, onOptionClick as Function0<Unit>, null, null, false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Returns Unit; the menu items are emitted through the composer.
        return Unit
    }

}
