/*
 * Lists six kinds of content block and makes them serializable with kotlinx.serialization. The
 * static block sets a lazy holder, the companion's serializer() reads it, and createSerializer
 * wraps values() in an EnumSerializer.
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
public enum SimplifiedBlockKind {
    HEADING,
    PARAGRAPH,
    BULLET,
    STUDY_NOTE,
    KEY_POINT,
    EXAMPLE;

    /**
     * Holds the six constants in declaration order, from HEADING to EXAMPLE, for getEntries().
     */
    private static final EnumEntries<SimplifiedBlockKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SimplifiedBlockKind$Companion Companion = new SimplifiedBlockKind$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        // The serializer is built on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = SimplifiedBlockKind::$r8$lambda$k3KR4VtyZtqkL2r2pge0M2_Ea0I;
        // PUBLICATION mode may run the initializer more than once under contention but keeps only
        // the first result.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static EnumEntries<SimplifiedBlockKind> getEntries() {
        return $ENTRIES;
    }

    public static KSerializer $r8$lambda$k3KR4VtyZtqkL2r2pge0M2_Ea0I() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        SimplifiedBlockKind[] kinds = values();
        kinds.getClass();
        // Each constant is encoded under its own name, so renaming one affects reading data
        // written before.
        return new EnumSerializer<>("app.gula.engine.contracts.SimplifiedBlockKind", kinds);
    }
}
