/*
 * Gives out the PackKind serializer from its lazy holder, built on first access.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class PackKind$Companion {
    public final KSerializer serializer() {
        return (KSerializer) PackKind.cachedSerializerDelegate.getValue();
    }
}
