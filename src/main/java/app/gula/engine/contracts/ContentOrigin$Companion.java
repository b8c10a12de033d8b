/*
 * Returns ContentOrigin's serializer, created lazily by the enum and then cached.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class ContentOrigin$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ContentOrigin.cachedSerializerDelegate.getValue();
    }
}
