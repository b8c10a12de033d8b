/*
 * Builds the Scenarios feature's object graph around one FeatureStorage. Every facade gets the
 * same suspend lambda rather than a stored database, so each facade call reaches the database
 * through storage.database. The practice facade also gets the elapsed-realtime clock and the
 * boot-count reader from sibling files. sources() reads the app-wide providers on each call and
 * wraps three of them, and bundledFiles walks the asset tree for shipped JSON.
 */
package app.gula.feature.scenarios

import android.content.Context

import app.gula.AppContainerSkills
import app.gula.data.FeatureStorage
import app.gula.engine.contracts.ContractProviders
import app.gula.engine.contracts.ScenarioProvider
import app.gula.engine.scenarios.SafeBooks
import app.gula.engine.scenarios.SafeSimplified
import app.gula.engine.scenarios.SafeSkills
import app.gula.feature.scenarios.data.ScenarioSettingsRepository
import app.gula.feature.scenarios.data.ScenariosDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Composition root for the Scenarios feature: owns its database, its facades and its source
 * bindings.
 */
class ScenariosContainer(
    val context: Context,
    val appScope: CoroutineScope,
    val providers: AppContainerSkills,
) {
    val storage = FeatureStorage(context, ScenariosDatabase.SPEC)

    // Lock around the one-time seed of the shipped scenarios; [seeded] records that it ran.
    val seedLock = Mutex()

    /**
     * Not synchronized on its own: read and set it only while holding seedLock, or two callers
     * could both see false and both seed.
     */
    var seeded = false

    val scenarios: ScenariosFacade

    val practice: PracticeFacade

    val settings: ScenarioSettingsRepository

    val scenarioProvider: ScenarioProvider

    init {
        // One database accessor shared by all the facades below.
        // The first access seeds the shipped collection.
        val database = suspend { seededDatabase() }
        scenarios = DefaultScenariosFacade(database)
        practice =
            DefaultPracticeFacade(
                database,
                clock = practiceClockNow,
                bootCount = { practiceBootCount() },
            )
        settings = ScenarioSettingsRepository(database)
        // Provider view of [scenarios].
        scenarioProvider = object : ScenarioProvider by scenarios {}
    }

    /** The database, once the built-in scenarios under assets/scenarios/collection are stored. */
    private suspend fun seededDatabase(): ScenariosDatabase {
        val database = storage.database() as ScenariosDatabase
        seedLock.withLock {
            if (!seeded) {
                DefaultScenariosFacade({ database }).seed(bundledScenarioSources())
                seeded = true
            }
        }
        return database
    }

    // Books, simplified and skills are handed out behind their Safe wrappers.
    fun sources(): ContractProviders {
        // Fetched on every call rather than cached in a field.
        val app = providers.get()
        return ContractProviders(
            SafeBooks(app.books),
            SafeSimplified(app.simplified),
            SafeSkills(app.skills),
            app.scenarios,
        )
    }

    /** Recursively list the `.json` asset paths under [dir], each folder sorted by name. */
    fun bundledFiles(dir: String): List<String> {
        // A null listing becomes empty, and sorting fixes the order: for a folder with b.json and
        // subfolder a holding x.json, the result lists a/x.json before b.json.
        val children = context.assets.list(dir).orEmpty().sorted()
        return children.flatMap { name ->
            val path = "$dir/$name"
            // Any name without .json is treated as a folder; Android lists no children for a plain
            // file, so a non-JSON file adds nothing.
            if (name.endsWith(".json")) listOf(path) else bundledFiles(path)
        }
    }
}
