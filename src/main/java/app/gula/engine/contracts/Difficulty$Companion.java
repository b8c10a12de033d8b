/*
 * Returns Difficulty's serializer from the enum's lazily filled, cached delegate.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class Difficulty$Companion {
    public final KSerializer serializer() {
        return (KSerializer) Difficulty.cachedSerializerDelegate.getValue();
    }
}
