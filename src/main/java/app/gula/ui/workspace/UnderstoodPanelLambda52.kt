/*
 * Click callback that reports a fixed source span to actions.onShowInNotes each time it runs.
 */
package app.gula.ui.workspace

import app.gula.engine.model.SourceSpan

public final class UnderstoodPanelLambda52(
    private val actions: UnderstoodActions,
    private val span: SourceSpan,
) : () -> Unit {
    public override fun invoke() {
        actions.onShowInNotes(span)
    }
}
