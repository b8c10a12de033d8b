/*
 * Returns ScenarioClass's serializer from its lazy holder, which builds it on the first call.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class ScenarioClass$Companion {
    public final KSerializer<ScenarioClass> serializer() {
        return (KSerializer) ScenarioClass.$cachedSerializer$delegate.getValue();
    }
}
