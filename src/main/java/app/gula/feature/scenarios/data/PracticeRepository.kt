package app.gula.feature.scenarios.data

import kotlinx.serialization.json.Json

/** JSON tolérant pour les colonnes JSON de [PracticeRunRow], dont `sheetScoreJson`. */
internal val FeatureJson = Json { ignoreUnknownKeys = true }

/** The practice runs' stored writes; [clock] stamps `updatedAt` (wall clock by default). */
internal class PracticeRepository(val clock: () -> Long = PracticeRepositoryClock)
