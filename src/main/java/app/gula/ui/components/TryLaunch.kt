package app.gula.ui.components

import android.content.ActivityNotFoundException
import androidx.activity.result.ActivityResultLauncher

/** Opens a system picker; false when the tablet has no app that handles it. */
fun <I> tryLaunch(launcher: ActivityResultLauncher<I>, input: I): Boolean =
    try {
        launcher.launch(input)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
