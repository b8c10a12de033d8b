/*
 * Serializable enum of the two assessment kinds, medical and trauma. Its serializer is created
 * lazily the first time the companion's serializer() reads cachedSerializerDelegate, and is then
 * reused.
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
public enum AssessmentType {
    MEDICAL,
    TRAUMA;

    public static final AssessmentType$Companion Companion = new AssessmentType$Companion();
    /**
     * Package-visible so the companion can read it. PUBLICATION mode lets racing first readers
     * each build a serializer, yet every reader gets the first value stored.
     */
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // The factory calls the r8 accessor below.
        kotlin.jvm.functions.Function0<KSerializer> lambda = AssessmentType::$r8$lambda$w6Esi2PkoEIYrJXhG_fBqrQtzBU;
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$w6Esi2PkoEIYrJXhG_fBqrQtzBU() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.AssessmentType", AssessmentType.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
