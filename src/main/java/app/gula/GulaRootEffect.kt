/*
 * Bundles several unrelated one-argument callbacks into one function class. The constructor's kind
 * picks the branch, and container is cast to the type that branch needs, so a mismatched pair
 * throws ClassCastException. The argument p1 is never read. Each branch either returns its
 * callee's result or Unit. The speech branch reports only by writing the container's _state.
 */
package app.gula

import android.app.ApplicationExitInfo
import android.os.Build
import android.speech.RecognitionSupport
import android.speech.RecognitionSupportCallback
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.foundation.text.selection.SelectedTextType
import androidx.compose.material3.TooltipStateImpl
import androidx.room.InvalidationTracker
import androidx.room.Room
import app.gula.data.FeatureStorage
import app.gula.data.StorageState
import app.gula.data.crypto.StorageFailure
import app.gula.data.crypto.StorageUnavailableException
import app.gula.data.db.SecureDeleteCallback
import app.gula.diagnostics.ExitRecord
import app.gula.diagnostics.PendingCrash
import app.gula.ui.assessment.OnDeviceSpeech
import app.gula.ui.assessment.SpeechState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private class GulaRootEffect(private val container: Any, private val kind: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      0 -> (container as AppContainer).readPendingCrash()
      1 -> with(container as PlatformSelectionBehaviorsImpl) {
              val service =
                  context.getSystemService(TextClassificationManager::class.java)
              // The hint names the kind of widget holding the selection; the when covers both
              // SelectedTextType values with no else.
              val hint = when (selectedTextType) {
                  SelectedTextType.EDITABLE -> "edittext"
                  SelectedTextType.NON_EDITABLE -> "textview"
              }
              // The new session is stored in textClassificationSession and also returned as the
              // branch's result.
              service
                  .createTextClassificationSession(
                      TextClassificationContext.Builder(
                              context.packageName,
                              hint,
                          )
                          .build(),
                  )
                  .also { textClassificationSession = it }
          }
      2 -> Unit.also { with(container as TooltipStateImpl) { dismiss() } }
      // The atomic increment keeps the shared count correct when several callers run at once.
      3 -> Unit.also { with(container as InvalidationTracker) { flowCount.incrementAndGet() } }
      4 -> (container as FeatureStorage).openDatabase()
      else -> Unit.also {
          with(container as OnDeviceSpeech) {
              if (!available) {
                  _state.value = SpeechState.Unavailable
              } else if (Build.VERSION.SDK_INT >= 33) {
                  recognizer()
                      .checkRecognitionSupport(
                          intent(),
                          context.mainExecutor,
                          object : RecognitionSupportCallback {
                              override fun onSupportResult(recognitionSupport: RecognitionSupport) {
                                  // Only an empty list of installed on-device languages downgrades
                                  // the state; a non-empty result leaves it unchanged.
                                  if (recognitionSupport.installedOnDeviceLanguages.isEmpty()) {
                                      _state.value = SpeechState.Unavailable
                                  }
                              }

                              // Every error code is treated the same as having no on-device
                              // support.
                              override fun onError(error: Int) {
                                  _state.value = SpeechState.Unavailable
                              }
                          },
                      )
              }
          }
      }
    }
  }
}
