/*
 * Serializable enum of four ways text can be extracted: OCR, a PDF text layer, manual
 * transcription or AI transcription. Companion.serializer() reads the lazy delegate, whose factory
 * runs only then; the result is published once and reused.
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
public enum ExtractionMethod {
    OCR,
    PDF_TEXT_LAYER,
    MANUAL_TRANSCRIPTION,
    AI_TRANSCRIPTION;

    public static final ExtractionMethod$Companion Companion = new ExtractionMethod$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // The factory calls the r8 accessor below.
        kotlin.jvm.functions.Function0<KSerializer> lambda = ExtractionMethod::$r8$lambda$rEGpOfeWyf08XoRIOUnNZx_80A4;
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$rEGpOfeWyf08XoRIOUnNZx_80A4() {
        return createSerializer();
    }

    /**
     * values() is called inside the factory, so this array exists only once a serializer is
     * requested. Its order sets the constants' element order.
     */
    private static final KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.ExtractionMethod", ExtractionMethod.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
