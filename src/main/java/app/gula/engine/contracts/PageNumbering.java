/*
 * Defines four page numbering styles as a serializable enum. The Companion instance serves the
 * serializer from a lazy static holder. The static block sets that holder's factory to the direct
 * builder, so nothing is built until the first request. getEntries returns a list of the
 * constants, built once in declaration order.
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
public enum PageNumbering {
    ARABIC,
    ROMAN,
    PREFIXED,
    UNNUMBERED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PageNumbering$Companion Companion = new PageNumbering$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // The factory builds the serializer directly; Companion.serializer() reads this lazy value
        // and would recurse if used here.
        kotlin.jvm.functions.Function0<KSerializer> serializerFactory = PageNumbering::$r8$lambda$rthiENzX9G_G9idE2oBQkDYud_U;
        // In PUBLICATION mode, racing threads may each call the builder, but only the first stored
        // serializer is kept and returned to everyone.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$rthiENzX9G_G9idE2oBQkDYud_U() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        // This serializer writes and reads constants by name, so renaming a constant breaks
        // reading values written under its old name.
        return new EnumSerializer("app.gula.engine.contracts.PageNumbering", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
