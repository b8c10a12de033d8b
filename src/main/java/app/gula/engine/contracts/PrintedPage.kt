package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * A page label in the book as it is printed
 * ("14", "iv", "T-7", "after-2-14"). The label must fit the pattern
 * of its numbering scheme.
 */
@Serializable
class PrintedPage(
    val numbering: PageNumbering,
    val label: String,
) {
    init {
        val pattern = when (numbering) {
            PageNumbering.ARABIC -> "[1-9][0-9]*"
            PageNumbering.ROMAN -> "[ivxlcdm]+" // lowercase only
            PageNumbering.PREFIXED -> "[A-Za-z]+-?[0-9]+" // T-7, P-2
            PageNumbering.UNNUMBERED -> "after-[A-Za-z0-9-]+-[1-9][0-9]*" // synthetic label
        }
        // matches tests the whole label, so "0", "014", "IV" and " 14" are rejected; a failing
        // label throws IllegalArgumentException.
        require(Regex(pattern).matches(label)) {
            "page label \"$label\" doesn't fit $numbering numbering"
        }
    }

    /** Lowercase numbering name and label, e.g. "roman:iv". */
    val key: String get() = "${numbering.name.lowercase()}:$label"

    override fun equals(other: Any?) =
        other is PrintedPage && numbering == other.numbering && label == other.label

    /**
     * Uses the same two fields as equals, so equal pages hash alike and work as map keys.
     */
    override fun hashCode() = 31 * numbering.hashCode() + label.hashCode()

    override fun toString() = "PrintedPage(numbering=$numbering, label=$label)"
}
