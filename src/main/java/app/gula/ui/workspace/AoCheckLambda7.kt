package app.gula.ui.workspace

// Passes the captured value to the callback; every variant does the same.
class AoCheckLambda7(val callback: (String) -> Unit, val value: String, val classId: Byte) : () -> Unit {

    /**
     * value is fixed when the lambda is built, so every call passes the same string.
     */
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                callback(value)
            }
            1 -> {
                callback(value)
            }
            2 -> {
                callback(value)
            }
            else -> {
                callback(value)
            }
        }
    }
}
