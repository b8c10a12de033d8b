package app.gula.feature.scenarios.ui

import android.net.Uri

/** SAM bridge for the save launcher's result callback. */
internal class ExportUriCallback(
    private val launcher: ExportLauncher,
    private val classId: Byte,
) : (Uri?) -> Unit {
  override fun invoke(uri: Uri?) {
    // Class id 0 writes a PDF; any other id writes plain text.
    launcher.write(pdf = classId == 0.toByte(), uri = uri)
  }
}
