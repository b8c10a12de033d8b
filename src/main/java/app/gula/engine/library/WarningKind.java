package app.gula.engine.library;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

/**
 * Serialized by constant name, so renaming any of these breaks reading warnings already stored.
 */
@Serializable
public enum WarningKind {
    DUPLICATE_SCAN, LABEL_CONFLICT, EXCLUDED, LOW_CONFIDENCE, NO_TEXT, BLANK, INFERRED_LABEL, UNNUMBERED, ROTATED, OUT_OF_ORDER, MEDICAL_NUMBERS, CONTENTS;

    private static final EnumEntries $ENTRIES = UuidKt.enumEntries(values());
    public static final WarningKind$Companion Companion = new WarningKind$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        PageSlot$$ExternalSyntheticLambda0 lambda = new PageSlot$$ExternalSyntheticLambda0((byte) 5);
        // PUBLICATION mode lets concurrent first calls each build a serializer, but every caller
        // then sees the same published one.
        $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$RjnzLgnnYHb_djIxPIlUrPIso8I() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        WarningKind[] kinds = values();
        kinds.getClass();
        return new EnumSerializer("app.gula.engine.library.WarningKind", kinds);
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
