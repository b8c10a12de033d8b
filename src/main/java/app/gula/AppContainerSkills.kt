package app.gula

import app.gula.engine.contracts.ContractProviders
import kotlin.reflect.KProperty0

/**
 * How a feature container reaches the app-wide contract providers: the bound reference
 * `AppContainer::providers`, read with get() on each use, so a container may be built before the
 * providers are.
 */
typealias AppContainerSkills = KProperty0<ContractProviders>
