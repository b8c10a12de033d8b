package app.gula

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider

import app.gula.ui.LocalAppContainer
import app.gula.ui.components.IncognitoKeyboard

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Default edge-to-edge styles: transparent status bar, default scrims for the
        // navigation bar, both following the system's dark mode.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window out of screenshots, the Recents thumbnail and
        // screen recording.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE,
        )
        // Opt the whole window tree out of OS-level autofill.
        @Suppress("InlinedApi")
        window.decorView.importantForAutofill =
            android.view.View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        // Same for Content Capture; NO_EXCLUDE_DESCENDANTS excludes the whole window tree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            @Suppress("InlinedApi")
            window.decorView.importantForContentCapture =
                View.IMPORTANT_FOR_CONTENT_CAPTURE_NO_EXCLUDE_DESCENDANTS
        }

        // The cast requires GulaApplication as the manifest's application class; any other class
        // throws ClassCastException here, before any UI is set.
        val container = (application as GulaApplication).container
        // Content is set only after the secure and autofill flags, so the first drawn frame
        // already carries them.
        setContent {
            CompositionLocalProvider(LocalAppContainer provides container) {
                // Wrapping at the root puts every screen under GulaRoot inside IncognitoKeyboard.
                IncognitoKeyboard {
                    GulaRoot(container)
                }
            }
        }
    }
}
