package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/** A region of a page, each value a fraction of the page. */
@Serializable
data class PageRegion(val left: Double, val top: Double, val width: Double, val height: Double) {
    init {
        // Coordinates are fractions of the page, with a small tolerance at the right and bottom edges
        // Example: left 0.5 with width 0.50005 sums to 1.00005 and passes, while width 0.5002
        // fails. NaN fails every comparison, so the negated checks reject it; an infinite
        // width fails the sum.
        require(
            0.0 <= left && left <= 1.0 && 0.0 <= top && top <= 1.0 && width > 0.0 && height > 0.0 &&
                left + width <= 1.0001 && top + height <= 1.0001,
        ) { "a page region is given in fractions of the page" }
    }
}
