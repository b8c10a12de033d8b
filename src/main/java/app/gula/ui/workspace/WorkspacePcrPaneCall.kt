/*
 * Defers a PcrPane call by holding all of its arguments and replaying them, with the composer,
 * whenever it is invoked as a (GapComposer, Int) composable body.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import app.gula.engine.ichart.FactCheckResult
import app.gula.feature.simplified.ui.ReviewActions

/**
 * Calls [PcrPane] with the captured arguments.
 */
internal class WorkspacePcrPaneCall(
    private val actions: ReviewActions,
    private val list: List<*>,
    private val requester: FocusRequester,
    private val modifier: Modifier,
    private val result: FactCheckResult,
    private val onFirstAction: () -> Unit,
    private val enabled: Boolean,
    private val onSecondAction: () -> Unit,
    private val chrome: PaneChrome,
    private val onThirdAction: () -> Unit,
    i: Int,
) : (GapComposer, Int) -> Unit {
    /**
     * The incoming changed value is not forwarded; PcrPane always gets the flags that
     * Updater.updateChangedFlags derives from the constant 385.
     */
    override fun invoke(composer: GapComposer, changed: Int) = PcrPane(
        actions,
        list,
        requester,
        modifier,
        result,
        onFirstAction,
        enabled,
        onSecondAction,
        chrome,
        onThirdAction,
        composer,
        Updater.updateChangedFlags(385),
    )
}
