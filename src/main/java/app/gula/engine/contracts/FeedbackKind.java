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

/**
 * Marked serializable; in name-based formats such as JSON the constant names below are the stored
 * values, so renaming one breaks data already written.
 */
@Serializable
public enum FeedbackKind {
    CHECKBOX,
    TEXT,
    RATING;

    private static final EnumEntries ENTRIES = UuidKt.enumEntries(values());
    public static final FeedbackKind$Companion Companion = new FeedbackKind$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        CrashReports$$ExternalSyntheticLambda0 serializerFactory = new CrashReports$$ExternalSyntheticLambda0((byte) 29);
        // PUBLICATION lets racing threads each build a serializer, but only the first one stored
        // is ever returned.
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$fXgTSU6PXQNipYBWFphWlpgyf3k() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        return new EnumSerializer("app.gula.engine.contracts.FeedbackKind", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
