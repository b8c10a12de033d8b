/*
 * Returns AssessmentType's serializer from the enum's shared lazy delegate, built on first
 * request.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class AssessmentType$Companion {
    public final KSerializer serializer() {
        return (KSerializer) AssessmentType.cachedSerializerDelegate.getValue();
    }
}
