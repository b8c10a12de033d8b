/*
 * Enumerates seven review actions, APPROVE through WITHDRAW. It exposes their
 * kotlinx.serialization serializer through Companion.serializer(), which is built once by the lazy
 * delegate and then shared.
 */
package app.gula.engine.simplified;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum ReviewAction {
    APPROVE, DISPUTE, CORRECTION, NOTE, FINDING_FINE, FINDING_WRONG, WITHDRAW;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion();

    // Serializer is built once, on first use.
    static final Lazy cachedSerializerDelegate =
            kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ReviewAction::createSerializer);

    public static EnumEntries getEntries() {
        return entries;
    }

    ReviewAction() {
    }

    private static KSerializer createSerializer() {
        // Values are encoded by constant name, so renaming or removing a constant breaks the
        // reading of data written with the old name.
        return new EnumSerializer("app.gula.engine.simplified.ReviewAction", values());
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return (KSerializer) ReviewAction.cachedSerializerDelegate.getValue();
        }
    }
}
