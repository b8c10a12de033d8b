package app.gula.feature.simplified.ui

// classId 0 toggles the bookmark of a block, any other value adds a note to it.
class ReaderScreenLambda32(
    actions: ReaderActions,
    blockIndex: Int,
    classId: Byte
) : Function0<Any?> {
    @JvmField
    val classId: Byte = classId
    @JvmField
    val actions: ReaderActions = actions
    @JvmField
    val blockIndex: Int = blockIndex

    /**
     * blockIndex goes to the callbacks unchecked, so they must accept any index this was built
     * with.
     */
    override fun invoke(): Any? {
        val unit = Unit
        return when (classId.toInt()) {
            0 -> {
                actions.onBookmark.invoke(blockIndex)
                unit
            }
            else -> {
                actions.onAddNote.invoke(blockIndex)
                unit
            }
        }
    }
}
