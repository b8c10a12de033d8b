/*
 * Returns the kotlinx serializer for WarningKind, read from that enum's lazily built cache.
 */
package app.gula.engine.library;

import kotlinx.serialization.KSerializer;

public final class WarningKind$Companion {
    public final KSerializer serializer() {
        return (KSerializer) WarningKind.$cachedSerializer$delegate.getValue();
    }
}
