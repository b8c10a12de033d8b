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
public enum AssessmentType {
    MEDICAL,
    TRAUMA;

    public static final AssessmentType$Companion Companion = new AssessmentType$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = UuidKt.enumEntries(values());

    static {
        // The shared synthetic lambda calls back into the r8 accessor below.
        CrashReports$$ExternalSyntheticLambda0 lambda = new CrashReports$$ExternalSyntheticLambda0((byte) 6);
        // PUBLICATION lets threads race to build the serializer; one result is kept, so a spare
        // build costs only an extra object.
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$w6Esi2PkoEIYrJXhG_fBqrQtzBU() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        // EnumSerializer works from constant names and their order in values(), so renaming or
        // reordering MEDIAL and TRAUMA changes the encoded form.
        return new EnumSerializer("app.gula.engine.contracts.AssessmentType", AssessmentType.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
