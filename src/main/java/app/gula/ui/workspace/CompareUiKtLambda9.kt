/*
 * Packs a target object, a boolean and a classId into a no-argument callback. invoke casts target
 * according to classId and then does one of five things: writes the flag into a state, uses the
 * flag to gate a call or an emission, uses it to label a Room pool-timeout error, or sets a
 * reader's loading field to its negation.
 */
package app.gula.ui.workspace

import android.database.SQLException

import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.runtime.MutableState
import androidx.room.Room
import androidx.room.coroutines.ConnectionPoolImpl

import app.gula.feature.library.ui.ReaderViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.update

class CompareUiKtLambda9(
    val target: Any,
    val flag: Boolean,
    val classId: Byte
) : Function0<Unit> {

    /**
     * This works like the primary constructor but takes flag and target in the opposite order.
     */
    constructor(flag: Boolean, target: Any, classId: Byte) : this(target, flag, classId)

    override fun invoke() {
        when (this.classId.toInt()) {
            0 -> {
        (this.target as MutableState<Boolean>).value = this.flag
            }
            1 -> {
        val function = this.target as Function0<*>
                if (this.flag) {
                    function.invoke()
                }
            }
            2 -> {
        val flow = this.target as MutableSharedFlow<Unit>
                if (this.flag) {
                    // tryEmit never suspends. If the value can't be delivered or buffered, it
                    // returns false and the event is dropped.
                    flow.tryEmit(Unit)
                }
            }
            3 -> {
        val adapter = this.target as AndroidLegacyPlatformTextInputServiceAdapter
                if (this.flag) {
                    // When the trigger is null, the safe call skips the emission.
                    adapter.stylusHandwritingTrigger?.tryEmit(Unit)
                }
            }
            4 -> {
        val pool = this.target as ConnectionPoolImpl
                // A true flag names the reader pool in the message and a false flag names the
                // writer pool.
                val connType = if (this.flag) "reader" else "writer"
                val message = StringBuilder().apply {
                    append("Timed out attempting to acquire a $connType connection.")
                    append("\n\nWriter pool:\n")
                    // Both pools are dumped whatever the flag, so the message shows the state of
                    // every connection.
                    pool.writers.dump(this)
                    append("Reader pool:")
                    append('\n')
                    pool.readers.dump(this)
                }.toString()
                try {
                    // 5 is SQLITE_BUSY.
                    Room.throwSQLiteException(5, message)
                } catch (e: SQLException) {
                    // The SQLException is rethrown as it is, without wrapping.
                    throw e
                }
            }
            else -> {
        (this.target as ReaderViewModel)._state.update { it.copy(loading = !this.flag) }
            }
        }
    }
}
