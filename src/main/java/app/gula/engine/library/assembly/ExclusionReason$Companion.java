/*
 * Returns the ExclusionReason serializer from the enum's shared lazy delegate, which builds it
 * once on first request.
 */
package app.gula.engine.library.assembly;

import kotlinx.serialization.KSerializer;

public final class ExclusionReason$Companion {
    public final KSerializer serializer() {
        return (KSerializer) ExclusionReason.$cachedSerializer$delegate.getValue();
    }
}
