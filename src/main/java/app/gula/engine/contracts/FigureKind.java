/*
 * Defines five figure kinds as a serializable enum. Callers reach the serializer through the
 * static Companion instance, which reads the lazy value set in the static block. Until the first
 * read, that value is not built. getEntries returns the constants, listed once at class load in
 * declaration order.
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
public enum FigureKind {
    FIGURE,
    TABLE,
    PHOTO,
    DIAGRAM,
    BOX;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final FigureKind$Companion Companion = new FigureKind$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // The factory builds the serializer directly; Companion.serializer() reads this lazy value
        // and would recurse if used here.
        kotlin.jvm.functions.Function0<KSerializer> serializerFactory = FigureKind::$r8$lambda$yDYlApic67JAxA_AE3gHi1xW25w;
        // Under PUBLICATION, threads racing on the first read may each build a serializer, but
        // only the first one stored is ever returned.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$yDYlApic67JAxA_AE3gHi1xW25w() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        // The encoding uses the constant names, so renaming a constant changes its serialized
        // form. The serial name is a fixed string and stays the same even if the class moves.
        return new EnumSerializer("app.gula.engine.contracts.FigureKind", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
