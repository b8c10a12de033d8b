/*
 * Returns the enum's serializer, built on first use and then reused from the shared lazy holder.
 */
package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class FeedbackKind$Companion {
    public final KSerializer serializer() {
        return (KSerializer) FeedbackKind.cachedSerializerDelegate.getValue();
    }
}
