package app.gula.feature.library.data

import kotlinx.serialization.json.Json

/** JSON configuration for the library data. */
val LibraryJson = Json { ignoreUnknownKeys = true; explicitNulls = false; encodeDefaults = true }
