package app.gula.ui.assessment

import android.os.Build
import android.speech.RecognitionSupport
import android.speech.RecognitionSupportCallback

/**
 * The model-presence answer: updates the download flag and, while idle, shows whether the
 * English on-device model is missing or still downloading.
 */
internal class CheckModelCallback(private val speech: OnDeviceSpeech) : RecognitionSupportCallback {

    override fun onSupportResult(recognitionSupport: RecognitionSupport) {
        val installedAsked = recognitionSupport.installedOnDeviceLanguages.any { it.startsWith("en") }
        // Any locale starting with "en" counts as English.
        val installedInFull = recognitionSupport.installedOnDeviceLanguages.isNotEmpty() && installedAsked
        // Supported or pending English means the model can be obtained; only then is a missing or
        // downloading state shown.
        val obtainable = (recognitionSupport.supportedOnDeviceLanguages + recognitionSupport.pendingOnDeviceLanguages)
            .any { it.startsWith("en") }

        if (installedInFull) {
            // The model is installed, so any requested download is over.
            OnDeviceSpeech.modelDownloadRequested = false
        }
        // Only settle the state while idle, so a running session's own errors are not painted over.
        if (!installedInFull && obtainable && speech.state.value is SpeechState.Idle) {
            speech._state.value = if (OnDeviceSpeech.modelDownloadRequested) {
                SpeechState.ModelDownloading
            } else {
                // machineWide is true from API level 33 on.
                SpeechState.ModelMissing(machineWide = Build.VERSION.SDK_INT >= 33)
            }
        }
    }

    // A failed check leaves the state as it is.
    override fun onError(error: Int) = Unit
}
