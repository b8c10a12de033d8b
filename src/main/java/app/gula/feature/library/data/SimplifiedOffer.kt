/*
 * An offer is either one Section or a Choices list, and because the interface is sealed, a
 * when-expression over it can cover both cases without an else branch.
 */
package app.gula.feature.library.data

sealed interface SimplifiedOffer {
    data class Section(val simplifiedId: String, val sectionTitle: String) : SimplifiedOffer

    data class Choices(
        val chapterTitle: String,
        val sectionTitle: String?,
        val choices: ArrayList<SimplifiedChoice>
    ) : SimplifiedOffer
}
