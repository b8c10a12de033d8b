/*
 * Wraps a StyleViewModel so that calling it as a plain function runs the model's reset.
 */
package app.gula.ui.style

private class ResetStyleAction(private val model: StyleViewModel) : () -> Unit {
    override operator fun invoke() {
            model.reset()
        }
}
