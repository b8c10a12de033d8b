/*
 * Helpers that launch coroutines for editor state, bridge a suspend block into a blocking call,
 * and write settings into DataStore preferences and a state flow. They share no state with each
 * other. Each one works only on the objects passed in, except that blockingWait also launches in
 * GlobalScope.
 */
package app.gula

import android.net.Uri
import android.content.Context
import android.view.WindowManager
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.core.Data
import androidx.datastore.core.State
import androidx.room.Room
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection
import app.gula.data.DraftRepository
import app.gula.data.GulaSettings
import app.gula.data.ThemeMode
import app.gula.data.db.DraftField
import app.gula.diagnostics.PendingCrash
import app.gula.engine.review.DetailLevel
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.ReviewState
import app.gula.engine.simplified.Severity
import app.gula.feature.simplified.SimplifiedContainer
import app.gula.feature.simplified.data.PackZip
import app.gula.feature.simplified.data.SimplifiedRepository
import app.gula.feature.simplified.data.TextRow
import app.gula.feature.simplified.ui.FindingState
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.feature.simplified.ui.ReviewUiState
import app.gula.feature.simplified.ui.ReviewViewModel
import java.io.IOException
import kotlin.io.writeText
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

/**
 * Takes whatever job is in the slot and empties it, then launches a coroutine that hands that job
 * to offer. Returns true only if the new job could be installed in the empty slot.
 */
private fun cursorAnimation(scope: kotlinx.coroutines.CoroutineScope, state: CursorAnimationState): Boolean {
    val curr = state.animationJob.getAndSet(null)
    val animation = scope.launch {
        state.offer(curr)
    }
    // Installs the new job only if no other job has taken the slot meanwhile
    while (true) {
        if (state.animationJob.compareAndSet(null, animation)) return true
        // A failed swap with an empty slot means the slot changed and emptied again, so the loop
        // tries once more.
        if (state.animationJob.get() != null) return false
    }
}

/**
 * Both observers run concurrently in the scope. Only the second job is returned, so cancelling it
 * leaves the observeA coroutine running.
 */
private fun selectionUpdate(scope: kotlinx.coroutines.CoroutineScope, state: TextFieldSelectionState): kotlinx.coroutines.Job {
    scope.launch { state.observeA() }
    return scope.launch { state.observeB() }
}

/**
 * Returns true when state is a Data whose version is at most the other's: versions 3 and 5 give
 * true, 5 and 5 give true, 5 and 3 give false. If state is a Data, other must be one too, or the
 * cast throws ClassCastException.
 */
private fun stateVersionNewer(state: State<out Any?>, other: State<out Any?>): Boolean {
    return state is Data<*> && state.version <= (other as Data<*>).version
}

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
private fun blockingWait(scope: kotlinx.coroutines.CoroutineScope, block: suspend kotlinx.coroutines.CoroutineScope.() -> Any?): Any? {
    // The scope must carry a CoroutineDispatcher, or this cast throws.
    val allowedEnv = scope.coroutineContext[kotlin.coroutines.ContinuationInterceptor] as kotlinx.coroutines.CoroutineDispatcher
    val allocSlot = kotlinx.coroutines.CompletableDeferred<Any?>()
    val detached = kotlinx.coroutines.GlobalScope
    // UNDISPATCHED runs the block on the calling thread until its first suspension. The deferred
    // then receives either its result or its exception.
    detached.launch(allowedEnv, start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) {
        try {
            allocSlot.complete(block())
        } catch (e: Throwable) {
            allocSlot.completeExceptionally(e)
        }
    }
    while (true) {
        // An interrupted wait is retried until the result is there.
        try {
            // await rethrows any exception the block stored.
            return kotlinx.coroutines.runBlocking(allowedEnv) { allocSlot.await() }
        } catch (e: InterruptedException) {
            continue
        }
    }
}

private fun withRawConnection(transaction: RawConnectionAccessor, block: (SQLiteConnection) -> Any?): Any? {
    return block(transaction.rawConnection)
}

private fun addStyleRejected(preferences: androidx.datastore.preferences.core.MutablePreferences, style: String) {
    // A missing key counts as an empty set, and adding a style already present changes nothing.
    preferences[DraftRepository.STYLE_REJECTED] = (preferences[DraftRepository.STYLE_REJECTED] ?: emptySet()) + style
}

private fun saveDetailLevel(preferences: androidx.datastore.preferences.core.MutablePreferences, level: DetailLevel) {
    // Stored by constant name, so renaming a DetailLevel constant stops older stored values from
    // matching.
    preferences[DraftRepository.DETAIL_LEVEL] = level.name
}

private fun saveTheme(preferences: androidx.datastore.preferences.core.MutablePreferences, mode: ThemeMode) {
    preferences[DraftRepository.THEME] = mode.name
}

private suspend fun loadActions(actions: ReviewActions, entity: app.gula.feature.library.data.BookEntity) =
    actions.load(entity)

/** Tells the callback whether the value has grown past 1.01. */
private fun notifyWide(onWide: (Boolean) -> Unit, width: ParcelableSnapshotMutableFloatState) {
    // Exactly 1.01 gives false, and 1.02 gives true.
    onWide(width.floatValue > 1.01f)
}

private fun decodeRow(repository: SimplifiedRepository, row: TextRow): ReadingText {
    return repository.decodeText(row)
}

// applyReview moved to app/gula/feature/simplified/ui/ReviewViewModel.kt (collapse).

private fun focusQuietly(requester: FocusRequester) {
    // Any Throwable is swallowed, including Errors, so callers never see a failed focus request.
    try {
        requester.requestFocus()
    } catch (e: Throwable) {
        // Focus failures are ignored
    }
}

private fun addDirty(dirty: kotlinx.coroutines.flow.MutableStateFlow<Set<DraftField>>, field: DraftField) {
    // update retries its compare-and-set on concurrent changes, so a field added from another
    // thread is not lost.
    dirty.update { it + field }
}
