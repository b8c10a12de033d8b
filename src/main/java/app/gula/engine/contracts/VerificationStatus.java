/*
 * Lists four verification states and makes them serializable with kotlinx.serialization. The
 * static block sets a lazy holder built from the r8 accessor below, the companion's
 * serializer() reads it, and createSerializer wraps values() in an EnumSerializer.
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
public enum VerificationStatus {
    UNVERIFIED,
    MACHINE_CHECKED,
    OWNER_VERIFIED,
    DISPUTED;

    /**
     * Keeps the constants in declaration order, UNVERIFIED first and DISPUTED last, for
     * getEntries().
     */
    private static final EnumEntries<VerificationStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final VerificationStatus$Companion Companion = new VerificationStatus$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        // The serializer is built on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = VerificationStatus::$r8$lambda$BvV6ddP2K0sG1Lpnx5sZMy9H7IY;
        // Under PUBLICATION mode, racing first calls may each build a serializer, but every caller
        // then receives the first one stored.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static EnumEntries<VerificationStatus> getEntries() {
        return $ENTRIES;
    }

    public static KSerializer $r8$lambda$BvV6ddP2K0sG1Lpnx5sZMy9H7IY() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        VerificationStatus[] statuses = values();
        statuses.getClass();
        // Constants are encoded by name, so renaming one changes stored data.
        return new EnumSerializer<>("app.gula.engine.contracts.VerificationStatus", statuses);
    }
}
