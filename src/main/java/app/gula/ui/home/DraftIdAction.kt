/*
 * Binds one draft's id to an id-taking callback as a no-argument action.
 */
package app.gula.ui.home

import app.gula.data.db.Draft

private class DraftIdAction(
    private val onAction: (String) -> Unit,
    private val draft: Draft,
) : () -> Unit {
    override fun invoke() = onAction(draft.id)
}
