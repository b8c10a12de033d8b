/*
 * Registers a mutator tied to this coroutine's job, runs the block on the receiver while holding
 * the mutex, and afterwards clears the current-mutator slot.
 */
package androidx.compose.foundation

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Force mutate cancelling a current mutation if [priority] is higher or equal
 * than the current mutation.
 */
internal suspend fun <T, R> MutatorMutex.mutateWith(
    receiver: T,
    priority: MutatePriority = MutatePriority.Default,
    block: suspend T.() -> R
): R = coroutineScope {
    val newMutatorJob = this.coroutineContext[Job]!!
    val mutator = MutatorMutex.Mutator(priority, newMutatorJob)
    tryMutateOrCancel(mutator)
    mutex.withLock {
        try {
            receiver.block()
        } finally {
            while (true) {
                val oldMutator = currentMutator.get()
                if (oldMutator === mutator) {
                    // Clears the slot only while it still holds this call's mutator, retrying if
                    // the swap loses a race; a mutator that has replaced it is left in place.
                    if (currentMutator.compareAndSet(oldMutator, null)) break
                } else {
                    break
                }
            }
        }
    }
}
