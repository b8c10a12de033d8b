package app.gula.data.db

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.room.util.StringUtil
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Touch queries (classId 0 and 1) plus a progress-bar draw callback sharing one class.
class DraftDaoTouchLambda : Function1<Any, Any> {
    val classId: Byte

    // updatedAt for the touch queries, packed color for the draw callback.
    val longArg: Long

    // Row id for the touch queries, progress State for the draw callback.
    val target: Any

    constructor(classId: Byte, longArg: Long, target: Any) {
        this.classId = classId
        this.longArg = longArg
        this.target = target
    }

    /**
     * p1 must be a SQLiteConnection for classId 0 and 1 and a DrawScope otherwise. A mismatch
     * throws ClassCastException.
     */
    override fun invoke(p1: Any): Any {
        when (this.classId.toInt()) {
            else -> {
                val state = this.target as State<*>
                val scope = p1 as DrawScope
                // The State value must be a Number. Out-of-range progress is clamped, so 1.3 draws
                // fully opaque and -0.2 draws nothing.
                val alpha = (state.value as Number).toFloat().coerceIn(0.0f, 1.0f)
                // longArg holds the packed color bits and is turned back into a Color via toULong.
                // The rectangle fills the whole scope, so progress shows as opacity.
                scope.drawRect(color = Color(this.longArg.toULong()), alpha = alpha)
                return Unit
            }
        }
    }
}
