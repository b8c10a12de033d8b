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
public enum ExtractionMethod {
    OCR,
    PDF_TEXT_LAYER,
    MANUAL_TRANSCRIPTION,
    AI_TRANSCRIPTION;

    public static final ExtractionMethod$Companion Companion = new ExtractionMethod$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = UuidKt.enumEntries(values());

    static {
        // The shared synthetic lambda calls back into the r8 accessor below.
        CrashReports$$ExternalSyntheticLambda0 lambda = new CrashReports$$ExternalSyntheticLambda0((byte) 27);
        // Built on first request rather than at class load; PUBLICATION permits duplicate
        // concurrent builds but keeps only one result.
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$rEGpOfeWyf08XoRIOUnNZx_80A4() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        // Encoding follows constant names and their position in values(); renaming or reordering
        // any of the four methods changes the encoded form.
        return new EnumSerializer("app.gula.engine.contracts.ExtractionMethod", ExtractionMethod.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
