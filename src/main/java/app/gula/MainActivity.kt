package app.gula

import android.app.ApplicationExitInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.data.GulaSettings
import app.gula.data.StorageState
import app.gula.data.ThemeMode
import app.gula.diagnostics.ExitRecord
import app.gula.diagnostics.PendingCrash
import app.gula.ui.CrashReportScreen
import app.gula.ui.LocalAppContainer
import app.gula.ui.StorageErrorScreen
import app.gula.ui.components.GulaMark
import app.gula.ui.components.IncognitoKeyboard
import app.gula.ui.navigation.GulaNavHost
import app.gula.ui.theme.GulaTheme

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

/**
 * The brand mark until the pending crash has been read off the main thread, then the crash report
 * if there is one, else the storage gate.
 */
@Composable
fun GulaRoot(container: AppContainer) {
    val activity = LocalActivity.current as? MainActivity
    val settings = remember { mutableStateOf<GulaSettings?>(null) }
    LaunchedEffect(container) { container.settings.settings.collect { settings.value = it } }
    LaunchedEffect(activity, settings.value) { if (activity != null) activityScreenSecure(activity, settings) }
    GulaTheme(settings.value?.themeMode ?: ThemeMode.SYSTEM) {
        val scope = rememberCoroutineScope()
        val crashState = remember { mutableStateOf<PendingCrash?>(null) }
        val readyState = remember { mutableStateOf(false) }
        LaunchedEffect(container) {
            crashState.value = withContext(Dispatchers.IO) { container.readPendingCrash() }
            readyState.value = true
        }
        // Every screen draws on the theme's background, as the top-level ones do through TopLevelScaffold.
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) { Box(Modifier.fillMaxSize()) {
            // Readiness is checked first. A crash recorded before ready stays hidden until ready is
            // true. After that, a pending crash takes priority, and StorageGate is shown only when
            // ready with no crash.
            val pendingCrash = crashState.value
            if (!readyState.value) {
                GulaMark(Modifier.align(Alignment.Center), 40.dp)
            } else if (pendingCrash != null) {
                CrashReportScreen(pendingCrash.text) {
                    scope.launch { gulaRootCrashReport(container, pendingCrash, crashState) }
                }
            } else {
                StorageGate(container)
            }
        } }
    }
}

/** Follows the encrypted storage: opens it, then shows the app, or the storage error screen. */
@Composable
fun StorageGate(container: AppContainer) {
    val state by container.storage.state.collectAsState()
    val scope = rememberCoroutineScope()
    when (val current = state) {
        StorageState.Opening -> {
            // A failure reaches the screen through the state, so it is not rethrown here.
            LaunchedEffect(container) { runCatching { container.storage.database() } }
            Box(Modifier.fillMaxSize()) { GulaMark(Modifier.align(Alignment.Center), 40.dp) }
        }
        StorageState.Ready -> GulaNavHost()
        is StorageState.Unavailable -> StorageErrorScreen(
            current.failure,
            canReset = current.databaseExists,
            onRetry = remember(scope, container) { MainActivityKtLambda3(scope, container, 0) },
            onReset = remember(scope, container) { MainActivityKtLambda3(scope, container, 1) },
        )
    }
}

/** Kind 0 retries opening the storage; any other kind resets everything. */
suspend fun storageGateCheck(container: AppContainer, kind: Int) {
    StorageGateEffect(container, kind).invoke(null)
}

/** "Continue to Gula": the crash counts as seen, and the storage gate follows. */
suspend fun gulaRootCrashReport(container: AppContainer, crash: PendingCrash, crashState: MutableState<PendingCrash?>) {
    withContext(Dispatchers.IO) { stopCrashReports(container, crash) }
    crashState.value = null
}

/** The pending crash report, built from the report file and the last recorded exit. */
internal fun AppContainer.readPendingCrash(): PendingCrash? {
          val supplier = crashReports
          val report = supplier.reportFile.takeIf { it.isFile }?.readText()
          // A failure reading the last exit drops only the exit part of the report.
          val exit: ExitRecord? =
              runCatching { supplier.lastExit() }.getOrNull()
                  // Only exits with a failure reason count as a crash.
                  ?.takeIf { it.reason in ExitRecord.FAILURE_REASONS }
                  ?.takeIf { record ->
                    // Skip exits at or before the last one marked seen.
                    val seen =
                        supplier.seenExitFile.takeIf { it.isFile }?.readText()?.trim()?.toLongOrNull() ?: 0L
                    // A missing or unparsable seen file counts as 0, so any failure exit with a
                    // positive timestamp passes.
                    record.timestamp > seen
                  }
          val exitReport =
              exit?.let {
                val libraries = it.libraries
                buildString {
                  append("Android recorded: ")
                  // Unknown reason codes fall back to the raw number.
                  append(ExitRecord.REASON_NAMES[it.reason] ?: "exit reason ${it.reason}")
                  // The signal is only reported for native crashes.
                  if (it.reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                    append(" (signal ${it.status})")
                  }
                  append(
                      ", ${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(it.timestamp))}",
                  )
                  if (libraries.isNotEmpty()) {
                      append("\nNative libraries in the crash dump: ${libraries.joinToString(", ")}")
                  }
                }
              }
          val combined = listOfNotNull(report, exitReport).joinToString("\n\n")
          // Yields null when there is no exit and the report is missing or empty.
          return combined.takeIf { it.isNotEmpty() }?.let { PendingCrash(it, exit?.timestamp) }
}

/** Blocks screenshots unless the loaded settings turn the secure screen off. */
private suspend fun activityScreenSecure(activity: MainActivity, settings: MutableState<GulaSettings?>) {
    val s = settings.value
    if (s != null && !s.secureScreen) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    } else {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}

private suspend fun stopCrashReports(appContainer: AppContainer, crash: PendingCrash) {
    appContainer.crashReports.reportFile.delete()
    // The seen-exit file is written only when a timestamp exists, and the report file is deleted
    // either way.
    crash.exitTimestamp?.let {
        appContainer.crashReports.seenExitFile.writeText(it.toString())
    }
}
