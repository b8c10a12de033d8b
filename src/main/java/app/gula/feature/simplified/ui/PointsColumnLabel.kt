package app.gula.feature.simplified.ui

/**
 * Position label for words in the shared Points grid, derived from the column index.
 */
internal object PointsColumnLabel : (kotlin.Int) -> String {
    override operator fun invoke(index: Int): String {
        // The index is shown unshifted, so column 0 reads "#0".
        return "#$index"
    }
}
