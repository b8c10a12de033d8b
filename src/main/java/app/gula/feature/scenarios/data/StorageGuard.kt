package app.gula.feature.scenarios.data

import android.database.SQLException

import app.gula.data.crypto.StorageUnavailableException

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

// Runs block in a new coroutine; storage failures call onFailure instead of crashing,
// while cancellation and any other error still propagate.
internal fun CoroutineScope.launchGuarded(onFailure: () -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launch {
        try {
            block()
        } catch (expected: CancellationException) {
            throw expected
        } catch (expected: Throwable) {
            // Only these three storage failures are absorbed; anything else still fails the
            // coroutine.
            if (
                expected !is StorageUnavailableException &&
                expected !is LinkageError &&
                expected !is SQLException
            ) {
                throw expected
            }
            onFailure()
        }
    }

/** Writes taken one at a time from [byKey] and run in [scope]; a storage failure calls [onFailure]. */
internal class WriteQueue(scope: CoroutineScope, onFailure: () -> Unit) {
    val byKey = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    init {
        scope.launch { for (write in byKey) launchGuarded(onFailure) { write() }.join() }
    }
}
