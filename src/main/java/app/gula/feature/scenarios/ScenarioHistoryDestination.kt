package app.gula.feature.scenarios

import kotlinx.serialization.Serializable

/**
 * A singleton destination: every instance is equal, with one constant hash, and the plugin gives
 * it its serializer (rewritten from the decompiled Java, whose serializer came from a merged lambda).
 */
@Serializable
data object ScenarioHistoryDestination
