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
 * In name-based formats these constant names are the stored values; renaming one breaks data
 * already written.
 */
@Serializable
public enum PackKind {
    BOOK,
    SIMPLIFIED,
    SKILLS,
    SCENARIOS;

    private static final EnumEntries ENTRIES = UuidKt.enumEntries(values());
    public static final PackKind$Companion Companion = new PackKind$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // Id 0 maps to the direct builder below; case 7 goes through this lazy value and only
        // suits outside callers.
        PackKind$$ExternalSyntheticLambda0 serializerFactory = new PackKind$$ExternalSyntheticLambda0((byte) 0);
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$kcprNoMH_t2XPrG4SGt_Xe0lKX8() {
        return createSerializer();
    }

    /**
     * The string is the serial name, so it stays as written even if the enum is moved or renamed.
     */
    private static KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.PackKind", values());
    }

    /**
     * Returns the list built once from values(), so callers avoid a fresh array copy on each call.
     */
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
