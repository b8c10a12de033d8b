package app.gula

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.os.Build
import app.gula.data.DictionaryRepository
import app.gula.data.AssessmentRepository
import app.gula.data.DraftRepository
import app.gula.data.Keystore
import app.gula.data.MasterKey
import app.gula.data.PastPcrRepository
import app.gula.data.SecureStorage
import app.gula.data.SettingsRepository
import app.gula.data.gulaSettingsStore
import app.gula.diagnostics.CrashReports
import app.gula.diagnostics.ExitRecord
import app.gula.engine.contracts.ContractProviders
import app.gula.engine.scenarios.LazyBooks
import app.gula.feature.library.LibraryContainer
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.engine.scenarios.LazyScenarios
import app.gula.engine.scenarios.LazySimplified
import app.gula.engine.scenarios.SafeBooks
import app.gula.engine.scenarios.SafeSimplified
import app.gula.engine.scenarios.SafeSkills
import app.gula.feature.simplified.SimplifiedContainer
import app.gula.feature.skills.SkillsContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.io.copyTo
import kotlin.io.use
import kotlin.sequences.distinct
import kotlin.sequences.take
import kotlin.sequences.toList
import kotlin.text.Charsets

/** One wiring point for the whole process; the feature containers are built lazily, on first use. */
class AppContainer(application: GulaApplication) {

    val appContext = application.applicationContext
    /**
     * SupervisorJob keeps one failing child from cancelling the scope's other coroutines.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val settings = SettingsRepository(appContext.gulaSettingsStore)

    // ── Encrypted drafts, dictionary, past PCRs and assessments ───────────

    /** Holder of the encrypted database; its key is kept wrapped in a no-backup file. */
    val storage = SecureStorage(
        appContext,
        Keystore(File(appContext.noBackupFilesDir, "gula.db.key"), MasterKey("gula.database.kek")),
    )

    /**
     * The bound reference defers reading the database until the repository uses it.
     */
    val drafts = DraftRepository(storage::database)

    val dictionary = DictionaryRepository(storage::database)

    val pastPcrs = PastPcrRepository(storage::database)

    val assessments = AssessmentRepository(storage::database)

    /**
     * ::providers is read only when called, so the containers may refer to providers even though
     * it is initialized after them.
     */
    val library by lazy { LibraryContainer(appContext, appScope, ::providers) }
    private val skills by lazy { SkillsContainer(appContext, appScope, storage::database, ::providers) }
    val simplified by lazy { SimplifiedContainer(appContext, appScope, ::providers) }
    val scenarios by lazy { ScenariosContainer(appContext, appScope, ::providers) }

    /** Contract providers handed to the features; each one resolves its container lazily, on first call. */
    val providers: ContractProviders = ContractProviders(
        SafeBooks(LazyBooks { library.bookProvider }),
        SafeSimplified(LazySimplified { simplified.simplifiedProvider }),
        SafeSkills { skills.skillsProvider },
        LazyScenarios { scenarios.scenarioProvider },
    )

    /**
     * Reports about the previous process: the exit reason read from the system (API 30+) and,
     * after a native crash, up to 12 distinct library matches found in its trace.
     */
    val crashReports = CrashReports(
        directory = appContext.noBackupFilesDir,
        exitInfo = ExitInforead@{
            // The exit-reason API exists only from API 30, so earlier versions report no exit.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return@ExitInforead null
            val activityManager = appContext.getSystemService(ActivityManager::class.java)
                ?: return@ExitInforead null
            // Own package (null), any process (pid 0), at most one record: only the most recent
            // exit is read.
            val info = activityManager.getHistoricalProcessExitReasons(null, 0, 1).firstOrNull()
                ?: return@ExitInforead null
            val libraries = if (info.reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                // Library matches in the native crash trace; any read failure yields none.
                runCatching {
                    // A missing trace stream yields null, which falls back to an empty list like a
                    // read failure.
                    info.getTraceInputStream()?.use { stream ->
                        val bytes = ByteArrayOutputStream(maxOf(8 * 1024, stream.available())).also { out ->
                            stream.copyTo(out)
                        }.toByteArray()
                        // ISO-8859-1 maps every byte to one char, so a binary trace decodes
                        // without failing; distinct runs before take, so up to 12 unique matches.
                        CrashReports.LIBRARY.findAll(bytes.toString(Charsets.ISO_8859_1))
                            .map { it.value }.distinct().take(12).toList()
                    }
                }.getOrDefault(null) ?: emptyList()
            } else {
                emptyList()
            }
            ExitRecord(info.reason, info.status, info.timestamp, libraries)
        },
    )
}
