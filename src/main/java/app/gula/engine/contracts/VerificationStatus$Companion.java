/*
 * Returns VerificationStatus's serializer from its lazy holder, which builds it on the first call.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class VerificationStatus$Companion {
    public final KSerializer<VerificationStatus> serializer() {
        return (KSerializer) VerificationStatus.$cachedSerializer$delegate.getValue();
    }
}
