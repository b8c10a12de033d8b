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
public enum ContentOrigin {
    SOURCE,
    OWNER,
    AI_DRAFT,
    FICTIONAL_EXAMPLE;

    public static final ContentOrigin$Companion Companion = new ContentOrigin$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = UuidKt.enumEntries(values());

    static {
        // The shared synthetic lambda calls back into the r8 accessor below.
        CrashReports$$ExternalSyntheticLambda0 lambda = new CrashReports$$ExternalSyntheticLambda0((byte) 19);
        // The serializer is built lazily; PUBLICATION lets racing threads each build one, and the
        // first stored result wins.
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$bY_1Er0tTMmqTV8UkAidjtuIuBI() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        // Encoding follows constant names and their order in values(); renaming or reordering
        // SOURCE, OWNER, AI_DRAFT or FICTIONAL_EXAMPLE changes the encoded form.
        return new EnumSerializer("app.gula.engine.contracts.ContentOrigin", ContentOrigin.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
