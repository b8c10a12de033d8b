/*
 * Returns the RuleAuthority serializer, which the lazy holder builds once and then reuses.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class RuleAuthority$Companion {
    public final KSerializer serializer() {
        return (KSerializer) RuleAuthority.cachedSerializerDelegate.getValue();
    }
}
