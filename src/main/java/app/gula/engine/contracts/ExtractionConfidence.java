/*
 * Serializable enum of confidence grades for an extraction, from HIGH down to NONE. Its serializer
 * is cached in a lazy delegate that the companion reads, so it is built no earlier than the first
 * serializer() call.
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
public enum ExtractionConfidence {
    HIGH,
    MEDIUM,
    LOW,
    NONE;

    public static final ExtractionConfidence$Companion Companion = new ExtractionConfidence$Companion();
    static final Lazy cachedSerializerDelegate;
    /**
     * Entries in declaration order, HIGH first and NONE last, built once from values() at class
     * load.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // The factory calls the r8 accessor below.
        kotlin.jvm.functions.Function0<KSerializer> lambda = ExtractionConfidence::$r8$lambda$se27tYn1W7Si1QatB0hO7Min8iM;
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$se27tYn1W7Si1QatB0hO7Min8iM() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.ExtractionConfidence", ExtractionConfidence.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
