package app.gula.feature.scenarios.data

import kotlinx.serialization.json.Json

/** JSON tolérant pour les colonnes JSON de [PracticeRunRow], dont `sheetScoreJson`. */
internal val FeatureJson = Json { ignoreUnknownKeys = true }
