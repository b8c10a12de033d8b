/*
 * Returns ExtractionMethod's serializer from the enum's cached lazy delegate, built on first
 * request.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class ExtractionMethod$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ExtractionMethod.cachedSerializerDelegate.getValue();
    }
}
