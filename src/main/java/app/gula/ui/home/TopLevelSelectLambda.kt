/*
 * Turns a fixed byte id into a no-argument callback that hands one preset value to onSelect, so a
 * single class can serve many buttons and menu entries. The value's type depends on the id, which
 * is why onSelect takes Any and the receiver has to tell the cases apart by type.
 */
package app.gula.ui.home

import app.gula.data.ThemeMode
import app.gula.data.db.DraftKind
import app.gula.engine.review.DetailLevel
import app.gula.feature.scenarios.ScenariosFeatureAction
import app.gula.feature.scenarios.ui.PracticeMode
import app.gula.ui.navigation.TopLevel
import app.gula.ui.workspace.ExportTarget

/** Passes one fixed choice (draft kind, destination, detail level, theme, export target, ...) to the callback. */
internal class TopLevelSelectLambda(private val onSelect: (Any) -> Unit, private val classId: Byte) : Function0<Unit> {
    override fun invoke(): Unit {
        // Ids 0 and 7 pick draft kinds, 1–5 scenario actions, 6 a practice mode, 8–14 top-level
        // destinations, 15–17 detail levels, 18–20 theme modes, and 21–22 export targets. Any
        // other id, including negative bytes, falls through to PDF export.
        when(classId.toInt()) {
            0-> onSelect(DraftKind.CALL)
            1->onSelect(ScenariosFeatureAction(24))
        2 -> onSelect(ScenariosFeatureAction(22))
        3 -> onSelect(ScenariosFeatureAction(23))
        4 -> onSelect(ScenariosFeatureAction(20))
        5 -> onSelect(ScenariosFeatureAction(21))
        6 -> onSelect(PracticeMode.STUDENT)
         7 -> onSelect(DraftKind.PRACTICE)
         8 -> onSelect(TopLevel.DRAFTS)
         9 -> onSelect(TopLevel.ASSESSMENT)
         10 -> onSelect(TopLevel.DICTIONARY)
         11 -> onSelect(TopLevel.STYLE)
         12 -> onSelect(TopLevel.SETTINGS)
         13 -> onSelect(TopLevel.ABOUT)
         14 -> onSelect(TopLevel.CHEAT_ON_TESTS)
        15 -> onSelect(DetailLevel.MINIMAL)
         16 -> onSelect(DetailLevel.STANDARD)
         17 -> onSelect(DetailLevel.THOROUGH)
         18 -> onSelect(ThemeMode.DARK)
         19 -> onSelect(ThemeMode.LIGHT)
         20 -> onSelect(ThemeMode.SYSTEM)
         21 -> onSelect(ExportTarget.COPY)
         22 -> onSelect(ExportTarget.TEXT)
        else ->onSelect(ExportTarget.PDF)
    }
    }
}
