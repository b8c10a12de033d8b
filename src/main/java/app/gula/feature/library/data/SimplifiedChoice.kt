/*
 * Pairs a simplifiedId with a section title; Choices holds a list of these.
 */
package app.gula.feature.library.data

data class SimplifiedChoice(
    val simplifiedId: String,
    val sectionTitle: String
)
