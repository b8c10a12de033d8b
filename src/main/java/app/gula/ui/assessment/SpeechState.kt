/*
 * Speech input status is modelled as a closed set of states, so a when over it can cover every
 * case without an else branch.
 */
package app.gula.ui.assessment

sealed interface SpeechState {
    data object Idle : SpeechState
    data class Listening(val partial: String, val stopsInSeconds: Int?) : SpeechState
    data object ModelDownloading : SpeechState
    data class ModelMissing(val machineWide: Boolean) : SpeechState
    data object Unavailable : SpeechState
    data class Failed(val message: String) : SpeechState
    data object StoppedQuiet : SpeechState
}
