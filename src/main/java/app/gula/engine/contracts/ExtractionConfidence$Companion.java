/*
 * Returns ExtractionConfidence's serializer, creating it through the enum's lazy delegate on first
 * call.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class ExtractionConfidence$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ExtractionConfidence.cachedSerializerDelegate.getValue();
    }
}
