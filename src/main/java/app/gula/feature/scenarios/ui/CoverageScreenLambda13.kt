package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.SimilarPair

/** Opens a member of a similar pair: classId 0 the first, any other the second. */
// Its bodies are built in CoverageScreen.kt (CoverageContent); this merged form stays out of the build.
class CoverageScreenLambda13(
    val onOpen: (String) -> Unit,
    val pair: SimilarPair,
    val classId: Byte
) : Function0<Unit> {
    override fun invoke() {
        // Any classId other than 0, including negative values, opens the second member.
        when (classId.toInt()) {
            0 -> onOpen(pair.first)
            else ->
                onOpen(pair.second)
        }
    }
}
