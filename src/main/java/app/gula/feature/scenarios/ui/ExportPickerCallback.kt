package app.gula.feature.scenarios.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import app.gula.ui.components.tryLaunch

/** SAM bridge that opens the system save picker under the suggested file name. */
internal class ExportPickerCallback(
    private val picker: ManagedActivityResultLauncher<String, Uri?>,
    private val launcher: ExportLauncher,
    @Suppress("unused") private val classId: Byte,
) : (String) -> Unit {
  override fun invoke(name: String) {
    if (!tryLaunch(picker, name)) {
      // If the picker can't launch, clear the held document so a later result writes nothing, then
      // report it.
      launcher.writing = null
      launcher.result = "This tablet has no file picker app. Nothing was saved."
    }
  }
}
