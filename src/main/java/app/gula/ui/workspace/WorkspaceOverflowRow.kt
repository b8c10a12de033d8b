/*
 * Lays out the top bar's trailing actions in a fixed order: the save indicator and an 8 dp spacer;
 * then, when not compact, two text buttons that are left out while loading, plus a save-version
 * button; then an icon button and the overflow menu. Each click handler built from a MutableState
 * flag is a WorkspaceFlagSetter kept in the composer's remembered slots, so it is rebuilt only
 * when its flag object changes. The layout mode decides what extra the overflow menu receives:
 * nothing when wide, an empty PageMap while compact and loading, and otherwise a PageMap carrying
 * the two text buttons' callbacks.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.library.PageMap

// The action row of the top bar: save indicator, two text buttons (hidden while loading) and the
// save-version button when not compact, an icon button and the overflow menu. When compact, the two
// text buttons' actions are handed to the overflow menu instead (without actions while loading).
internal class WorkspaceOverflowRow(
    private val state: WorkspaceUiState,
    private val compact: Boolean,
    private val firstFlag: MutableState<Boolean>,
    private val secondFlag: MutableState<Boolean>,
    private val actions: WorkspaceActions,
    private val iconFlag: MutableState<Boolean>,
    private val menuFirstFlag: MutableState<Boolean>,
    private val menuSecondFlag: MutableState<Boolean>,
) : (RowScope, GapComposer, Int) -> Unit {
    /**
     * i holds Compose's changed bits. The body runs only when shouldExecute reports that inputs
     * may have changed or that skipping is not allowed; otherwise skipToGroupEnd keeps the row's
     * earlier output.
     */
    override fun invoke(scope: RowScope, composer: GapComposer, i: Int) {
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
            val saveState = state.saveState
            val loading = state.loading
            SaveIndicator(saveState, composer, 0)
            Spacer(composer, Modifier.width(8.dp))
            // Composer.Empty marks a remembered slot that has never been written, so an identity
            // comparison against it detects the first composition.
            val empty = Composer.Empty
            if (!compact) {
                // Each conditional region opens a replace group in both branches and closes it
                // with a single end(false), so the slots read afterwards line up the same way
                // whether compact or loading is set or not.
                composer.startReplaceGroup(-229517775)
                if (!loading) {
                    composer.startReplaceGroup(269692075)
                    val firstChanged = composer.changed(firstFlag)
                    val firstRemembered = composer.rememberedValue()
                    // The remembered callback is reused unless firstFlag is a different object
                    // than last time or nothing was stored yet, so TextButton gets the same
                    // onClick instance across recompositions.
                    val onFirst = if (firstChanged || firstRemembered === empty) {
                        val created = WorkspaceFlagSetter(firstFlag, 14.toByte())
                        composer.updateRememberedValue(created)
                        created
                    } else {
                        firstRemembered
                    }
                    TextButton(onFirst as () -> Unit, null, false, null, null, null, lambda_156420857, composer, 805306368, 510)
                } else {
                    composer.startReplaceGroup(-229427410)
                }
                composer.end(false)
                if (!loading) {
                    composer.startReplaceGroup(269695276)
                    val secondChanged = composer.changed(secondFlag)
                    val secondRemembered = composer.rememberedValue()
                    val onSecond = if (secondChanged || secondRemembered === empty) {
                        val created = WorkspaceFlagSetter(secondFlag, 15.toByte())
                        composer.updateRememberedValue(created)
                        created
                    } else {
                        secondRemembered
                    }
                    TextButton(onSecond as () -> Unit, null, false, null, null, null, lambda_1246689662, composer, 805306368, 510)
                } else {
                    composer.startReplaceGroup(-229327218)
                }
                composer.end(false)
                // onSaveVersion is passed straight from actions and needs no remembered wrapper;
                // this button is shown whenever the layout is not compact, even while loading.
                TextButton(actions.onSaveVersion, null, false, null, null, null, lambda_1520460716, composer, 805306368, 510)
                // Closes the group opened for the non-compact branch.
                composer.end(false)
            } else {
                composer.startReplaceGroup(-229213138)
                composer.end(false)
            }
            // The icon and menu callbacks are built on every composition in both layouts, so their
            // remembered slots always follow the same sequence.
            val iconChanged = composer.changed(iconFlag)
            val iconRemembered = composer.rememberedValue()
            val onIcon = if (iconChanged || iconRemembered === empty) {
                val created = WorkspaceFlagSetter(iconFlag, 16.toByte())
                composer.updateRememberedValue(created)
                created
            } else {
                iconRemembered
            }
            IconButton(onIcon as () -> Unit, null, false, null, null, lambda_520755058, composer, 1572864, 62)
            val status = state.status
            val menuFirstChanged = composer.changed(menuFirstFlag)
            val menuFirstRemembered = composer.rememberedValue()
            val menuFirstValue = if (menuFirstChanged || menuFirstRemembered === empty) {
                val created = WorkspaceFlagSetter(menuFirstFlag, 17.toByte())
                composer.updateRememberedValue(created)
                created
            } else {
                menuFirstRemembered
            }
            val onMenuFirst = menuFirstValue as () -> Unit
            val menuSecondChanged = composer.changed(menuSecondFlag)
            val menuSecondRemembered = composer.rememberedValue()
            val menuSecondValue = if (menuSecondChanged || menuSecondRemembered === empty) {
                val created = WorkspaceFlagSetter(menuSecondFlag, 18.toByte())
                composer.updateRememberedValue(created)
                created
            } else {
                menuSecondRemembered
            }
            val onMenuSecond = menuSecondValue as () -> Unit
            val paneActions: PageMap?
            if (!compact) {
                composer.startReplaceGroup(-228804311)
                composer.end(false)
                paneActions = null
            } else if (loading) {
                composer.startReplaceGroup(269715515)
                composer.end(false)
                paneActions = PageMap(null, null, 23.toByte())
            } else {
                composer.startReplaceGroup(269717974)
                // These reuse firstFlag and secondFlag but with other kind codes and their own
                // slots, so the overflow menu gets callbacks separate from the wide layout's text
                // buttons.
                val paneFirstChanged = composer.changed(firstFlag)
                val paneFirstRemembered = composer.rememberedValue()
                val paneFirstValue = if (paneFirstChanged || paneFirstRemembered === empty) {
                    val created = WorkspaceFlagSetter(firstFlag, 19.toByte())
                    composer.updateRememberedValue(created)
                    created
                } else {
                    paneFirstRemembered
                }
                val onPaneFirst = paneFirstValue as () -> Unit
                val paneSecondChanged = composer.changed(secondFlag)
                val paneSecondRemembered = composer.rememberedValue()
                val paneSecondValue = if (paneSecondChanged || paneSecondRemembered === empty) {
                    val created = WorkspaceFlagSetter(secondFlag, 20.toByte())
                    composer.updateRememberedValue(created)
                    created
                } else {
                    paneSecondRemembered
                }
                paneActions = PageMap(onPaneFirst, paneSecondValue as () -> Unit, 23.toByte())
                composer.end(false)
            }
            // OverflowMenu receives status, the actions object and both menu callbacks in every
            // mode; only paneActions varies.
            OverflowMenu(status, actions, onMenuFirst, onMenuSecond, paneActions, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
