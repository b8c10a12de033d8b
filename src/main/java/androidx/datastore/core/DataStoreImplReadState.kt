/*
 * Produces the current DataStoreImpl state for readers and, separately, relays coordinator update
 * notifications once initialization has completed.
 */
package androidx.datastore.core

import app.gula.ui.workspace.`WorkspaceViewModel$1$2$1`
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.buffer

suspend fun DataStoreImpl.readStateOrFinal(): State<Any?> {
    if (inMemoryCache.currentState is Final) {
        return inMemoryCache.currentState
    }
    try {
        readAndInitOrPropagateAndThrowFailure()
    } catch (throwable: Throwable) {
        // Initialization failures come back as a ReadException with version -1 instead of being
        // thrown.
        return ReadException(throwable, -1)
    }
    return readDataAndUpdateCache(false) as State<Any?>
}

suspend fun DataStoreImpl.collectUpdateNotifications() {
    (readAndInit.mEmojiCharArray as CompletableDeferred<*>).await()
    // -1 conflates pending update notifications
    val updateFlow = coordinator.updateNotifications.buffer(-1)
    // Collection suspends until the flow ends or the coroutine is cancelled.
    updateFlow.collect(`WorkspaceViewModel$1$2$1`(this, 7))
}
