/*
 * Serializable enum of how much explanation to give: PLAIN, STANDARD or DETAILED. The serializer
 * is made on demand: Companion.serializer() reads the delegate, whose factory goes through the
 * accessor to createSerializer.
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
public enum ExplanationLevel {
    PLAIN,
    STANDARD,
    DETAILED;

    public static final ExplanationLevel$Companion Companion = new ExplanationLevel$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // A reference to the r8 accessor below builds the serializer.
        kotlin.jvm.functions.Function0<KSerializer> lambda = ExplanationLevel::$r8$lambda$VmuEoIskoRpJ3_qRs7F8kGG23eU;
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$VmuEoIskoRpJ3_qRs7F8kGG23eU() {
        return createSerializer();
    }

    /**
     * Uses the fully qualified enum name as the serial name and the constants in declaration
     * order. Reordering or renaming constants therefore changes what the serializer describes.
     */
    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.ExplanationLevel", ExplanationLevel.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
