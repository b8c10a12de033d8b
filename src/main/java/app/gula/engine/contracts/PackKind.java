/*
 * Defines four pack kinds as a serializable enum. Serialization goes through
 * Companion.serializer(), which reads the lazy holder that the static block sets up with a factory
 * calling the direct builder. The entries list is fixed when the class loads and is returned as-is
 * by getEntries. That list keeps the constants in declaration order.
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
public enum PackKind {
    BOOK,
    SIMPLIFIED,
    SKILLS,
    SCENARIOS;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PackKind$Companion Companion = new PackKind$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // The factory is the direct builder below; Companion.serializer() reads this lazy value and
        // would recurse if used as its factory.
        kotlin.jvm.functions.Function0<KSerializer> serializerFactory = PackKind::$r8$lambda$kcprNoMH_t2XPrG4SGt_Xe0lKX8;
        // PUBLICATION allows concurrent first reads to each run the builder. The holder keeps the
        // result stored first and hands that same object to all later calls.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$kcprNoMH_t2XPrG4SGt_Xe0lKX8() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        // Constants are encoded by name, so renaming one changes how that value is written and
        // read.
        return new EnumSerializer("app.gula.engine.contracts.PackKind", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
