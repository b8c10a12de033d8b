/*
 * Gives callers BlockKind's serializer, taken from the enum's cached lazy delegate.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class BlockKind$Companion {
    public final KSerializer serializer() {
        return (KSerializer) BlockKind.cachedSerializerDelegate.getValue();
    }
}
