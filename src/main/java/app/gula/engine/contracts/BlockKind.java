package app.gula.engine.contracts;

import app.gula.diagnostics.CrashReports$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum BlockKind {
    HEADING,
    PARAGRAPH,
    LIST_ITEM,
    CAPTION,
    TABLE,
    SIDEBAR,
    OTHER;

    public static final BlockKind$Companion Companion = new BlockKind$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = UuidKt.enumEntries(values());

    static {
        // The shared synthetic lambda calls back into the r8 accessor below.
        CrashReports$$ExternalSyntheticLambda0 lambda = new CrashReports$$ExternalSyntheticLambda0((byte) 7);
        // Built on first request, not at class load; under PUBLICATION concurrent first calls may
        // each build one, but only one is kept.
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$G6Zzf7Sg8XZc9uqV4zD5nRrV6UI() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        // Encoding follows constant names and their order in values(); renaming or reordering any
        // of the seven kinds changes the encoded form.
        return new EnumSerializer("app.gula.engine.contracts.BlockKind", BlockKind.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
