/*
 * Returns CompletenessStatus's serializer through the enum's lazy delegate, building it on first
 * request.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class CompletenessStatus$Companion {
    public final KSerializer serializer() {
        return (KSerializer) CompletenessStatus.cachedSerializerDelegate.getValue();
    }
}
