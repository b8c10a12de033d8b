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
public enum Difficulty {
    INTRODUCTORY,
    STANDARD,
    CHALLENGING;

    public static final Difficulty$Companion Companion = new Difficulty$Companion();
    static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = UuidKt.enumEntries(values());

    static {
        // The shared synthetic lambda calls back into the r8 accessor below.
        CrashReports$$ExternalSyntheticLambda0 lambda = new CrashReports$$ExternalSyntheticLambda0((byte) 20);
        // Created on first request; under PUBLICATION concurrent first calls may each build a
        // serializer, but only one is kept.
        cachedSerializerDelegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$c6tlGGspeCc7zEW3c1KP2TQoiE0() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        // EnumSerializer works from constant names and their order in values(), so renaming or
        // reordering the three levels changes the encoded form.
        return new EnumSerializer("app.gula.engine.contracts.Difficulty", Difficulty.values());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
