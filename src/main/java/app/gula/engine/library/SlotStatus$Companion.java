/*
 * Returns the kotlinx serializer for SlotStatus, read from that enum's lazily built cache.
 */
package app.gula.engine.library;

import kotlinx.serialization.KSerializer;

public final class SlotStatus$Companion {
    public final KSerializer serializer() {
        return (KSerializer) SlotStatus.$cachedSerializer$delegate.getValue();
    }
}
