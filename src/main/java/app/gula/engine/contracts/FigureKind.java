package app.gula.engine.contracts;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

/**
 * Constants are written by name in formats such as JSON, so renaming one changes what existing
 * data decodes to.
 */
@Serializable
public enum FigureKind {
    FIGURE,
    TABLE,
    PHOTO,
    DIAGRAM,
    BOX;

    private static final EnumEntries ENTRIES = UuidKt.enumEntries(values());
    public static final FigureKind$Companion Companion = new FigureKind$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // Id 1 must reach a method that builds the serializer directly; case 2 reads this lazy
        // value and would recurse if used here.
        PackKind$$ExternalSyntheticLambda0 serializerFactory = new PackKind$$ExternalSyntheticLambda0((byte) 1);
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$yDYlApic67JAxA_AE3gHi1xW25w() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.FigureKind", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
