/*
 * Serializable enum of completeness states, from NOT_CHECKED through GAPS_FOUND and
 * MACHINE_CHECKED_COMPLETE to OWNER_APPROVED. The serializer is not built at class load: the
 * static block only registers a factory, which runs when the companion first asks.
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
public enum CompletenessStatus {
    NOT_CHECKED,
    GAPS_FOUND,
    MACHINE_CHECKED_COMPLETE,
    OWNER_APPROVED;

    public static final CompletenessStatus$Companion Companion = new CompletenessStatus$Companion();
    static final Lazy cachedSerializerDelegate;
    /**
     * Kotlin-style entries list over values(), in declaration order. getEntries() returns this
     * same list on each call rather than a fresh array.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // A reference to the r8 accessor below builds the serializer.
        kotlin.jvm.functions.Function0<KSerializer> lambda = CompletenessStatus::$r8$lambda$EUBiA8SOPVgtLAJwBHxioN2QE7A;
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$EUBiA8SOPVgtLAJwBHxioN2QE7A() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.CompletenessStatus", CompletenessStatus.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
