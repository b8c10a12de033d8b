/*
 * Returns ScenarioSex's serializer from its lazy holder, which builds it on the first call.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class ScenarioSex$Companion {
    public final KSerializer<ScenarioSex> serializer() {
        return (KSerializer) ScenarioSex.$cachedSerializer$delegate.getValue();
    }
}
