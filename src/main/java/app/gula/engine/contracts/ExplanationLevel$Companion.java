/*
 * Supplies ExplanationLevel's serializer, built once by the enum's lazy delegate and then reused.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class ExplanationLevel$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ExplanationLevel.cachedSerializerDelegate.getValue();
    }
}
