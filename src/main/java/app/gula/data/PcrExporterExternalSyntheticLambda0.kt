package app.gula.data

import android.content.ClipboardManager
import android.content.Context

/**
 * Posted a minute after a sensitive copy (kind 0): clears the clipboard if it still holds the
 * copied [text], so something copied since is left alone.
 */
class PcrExporterExternalSyntheticLambda0(
    private val context: Context,
    private val text: String,
    private val kind: Byte,
) : Runnable {
    override fun run() {
        val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
        val current = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
        if (current == text) clipboard.clearPrimaryClip()
    }
}
