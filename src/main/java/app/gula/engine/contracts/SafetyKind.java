/*
 * Lists five safety categories and makes them serializable with kotlinx.serialization. The static
 * block stores a lazy holder, the companion's serializer() reads it, and createSerializer builds
 * an EnumSerializer over values() in declaration order.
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
public enum SafetyKind {
    WARNING,
    CONTRAINDICATION,
    SCOPE_LIMIT,
    CRITICAL_STEP,
    OTHER;

    private static final EnumEntries<SafetyKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SafetyKind$Companion Companion = new SafetyKind$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        // The serializer is built on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = SafetyKind::$r8$lambda$uIG9HkU7A4oojcQ84IU8qV_65YE;
        // PUBLICATION mode lets concurrent first callers each run the initializer, but only the
        // first value produced is kept and returned from then on.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static EnumEntries<SafetyKind> getEntries() {
        return $ENTRIES;
    }

    public static KSerializer $r8$lambda$uIG9HkU7A4oojcQ84IU8qV_65YE() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        SafetyKind[] kinds = values();
        kinds.getClass();
        // Constants are written under their own names, so renaming one changes the encoded form.
        return new EnumSerializer<>("app.gula.engine.contracts.SafetyKind", kinds);
    }
}
