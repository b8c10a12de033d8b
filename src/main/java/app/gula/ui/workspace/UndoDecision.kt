package app.gula.ui.workspace

/**
 * Ångrar ett beslut för en post i utkastet. Fel ignoreras tyst.
 */
internal class UndoDecision(private val model: WorkspaceViewModel, private val itemKey: String) {
    /**
     * Any exception is swallowed here, coroutine cancellation included.
     */
    suspend fun clearDecision() {
        runCatching { model.repository.clearDecision(model.draftId, itemKey) }
    }

    suspend fun deleteEntries() {
        runCatching { model.repository.deleteEntries(model.draftId, itemKey) }
    }
}
