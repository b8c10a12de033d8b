/*
 * Returns SimplifiedBlockKind's serializer from its lazy holder, which builds it on the first
 * call.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class SimplifiedBlockKind$Companion {
    public final KSerializer<SimplifiedBlockKind> serializer() {
        return (KSerializer) SimplifiedBlockKind.$cachedSerializer$delegate.getValue();
    }
}
