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
public enum CompletenessStatus {
    NOT_CHECKED,
    GAPS_FOUND,
    MACHINE_CHECKED_COMPLETE,
    OWNER_APPROVED;

    public static final CompletenessStatus$Companion Companion = new CompletenessStatus$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = UuidKt.enumEntries(values());

    static {
        // The shared synthetic lambda calls back into the r8 accessor below.
        CrashReports$$ExternalSyntheticLambda0 lambda = new CrashReports$$ExternalSyntheticLambda0((byte) 16);
        // PUBLICATION allows concurrent first calls to each build a serializer; only the first
        // stored one is ever returned afterwards.
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$EUBiA8SOPVgtLAJwBHxioN2QE7A() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        // EnumSerializer works from constant names and their position in values(), so renaming or
        // reordering the four statuses changes the encoded form.
        return new EnumSerializer("app.gula.engine.contracts.CompletenessStatus", CompletenessStatus.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
