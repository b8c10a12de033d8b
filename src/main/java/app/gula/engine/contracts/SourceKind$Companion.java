/*
 * Returns SourceKind's serializer from its lazy holder, which builds it on the first call.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class SourceKind$Companion {
    public final KSerializer<SourceKind> serializer() {
        return (KSerializer) SourceKind.$cachedSerializer$delegate.getValue();
    }
}
