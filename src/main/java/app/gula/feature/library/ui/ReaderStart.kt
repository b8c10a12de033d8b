package app.gula.feature.library.ui

data class ReaderStart(
    val index: Int,
    val message: String?,
    val landed: Boolean,
) {
    /**
     * landed is true exactly when there is no message: ReaderStart(4, null) has landed true.
     */
    constructor(index: Int, message: String?) : this(
        index = index,
        message = message,
        landed = message == null,
    )
}
