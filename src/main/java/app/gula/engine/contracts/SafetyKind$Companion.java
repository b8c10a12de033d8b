/*
 * Returns SafetyKind's serializer from its lazy holder, which builds it on the first call.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class SafetyKind$Companion {
    public final KSerializer<SafetyKind> serializer() {
        return (KSerializer) SafetyKind.$cachedSerializer$delegate.getValue();
    }
}
