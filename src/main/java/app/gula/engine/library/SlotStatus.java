/*
 * Defines the two slot states as a kotlinx-serializable enum. The static block sets up a lazy
 * factory, so the EnumSerializer is built on the first Companion.serializer() call and reused
 * afterwards.
 */
package app.gula.engine.library;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum SlotStatus {
    PRESENT, MISSING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SlotStatus$Companion Companion = new SlotStatus$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        kotlin.jvm.functions.Function0<KSerializer> lambda = SlotStatus::$r8$lambda$LmEDLGAp54uxSTYpDu4Mc3Nhmz4;
        // PUBLICATION mode allows the factory to run concurrently, but only the first stored
        // instance is ever returned.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$LmEDLGAp54uxSTYpDu4Mc3Nhmz4() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        SlotStatus[] statuses = values();
        statuses.getClass();
        // Constants are encoded by name and array position, so renaming or reordering them changes
        // encoded values.
        return new EnumSerializer("app.gula.engine.library.SlotStatus", statuses);
    }

    /**
     * Returns the constants in declaration order as a list built once at class load.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
