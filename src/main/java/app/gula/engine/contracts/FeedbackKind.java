/*
 * Defines the three feedback kinds as a serializable enum. The constants are exposed as a list of
 * entries built once, and the serializer is reached through the static Companion instance. That
 * instance reads a lazy value in a static field, and the factory set in the static block fills
 * that value.
 */
package app.gula.engine.contracts;


import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum FeedbackKind {
    CHECKBOX,
    TEXT,
    RATING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final FeedbackKind$Companion Companion = new FeedbackKind$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        kotlin.jvm.functions.Function0<KSerializer> serializerFactory = FeedbackKind::$r8$lambda$fXgTSU6PXQNipYBWFphWlpgyf3k;
        // PUBLICATION mode lets several threads that arrive first each run the factory, but every
        // caller then gets the one value stored first, so the factory must have no side effects.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$fXgTSU6PXQNipYBWFphWlpgyf3k() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.FeedbackKind", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
