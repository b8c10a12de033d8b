package app.gula.engine.scenarios

import app.gula.engine.contracts.ScenarioProvider
import app.gula.engine.contracts.ScenarioRecord

/** Resolves the underlying scenarios anew on every call, so their container is built on first use. */
internal class LazyScenarios(private val real: () -> ScenarioProvider) : ScenarioProvider {

    override suspend fun scenarios(): List<ScenarioRecord> = real().scenarios()
}
