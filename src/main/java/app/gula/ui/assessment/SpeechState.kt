package app.gula.ui.assessment

/**
 * Speech input states; only Listening, ModelMissing and Failed carry data.
 */
internal sealed interface SpeechState {
    data object Idle : SpeechState
    data class Listening(val partial: String, val stopsInSeconds: Int?) : SpeechState
    data object ModelDownloading : SpeechState
    data class ModelMissing(val canDownload: Boolean) : SpeechState
    data object Unavailable : SpeechState
    data class Failed(val message: String) : SpeechState
    data object StoppedQuiet : SpeechState
}
