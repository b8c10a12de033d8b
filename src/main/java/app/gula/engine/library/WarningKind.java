/*
 * Defines the twelve warning kinds as a kotlinx-serializable enum. The static block registers a
 * lazy factory, so the EnumSerializer is created on the first Companion.serializer() call and that
 * instance is then shared by every caller.
 */
package app.gula.engine.library;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum WarningKind {
    DUPLICATE_SCAN, LABEL_CONFLICT, EXCLUDED, LOW_CONFIDENCE, NO_TEXT, BLANK, INFERRED_LABEL, UNNUMBERED, ROTATED, OUT_OF_ORDER, MEDICAL_NUMBERS, CONTENTS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final WarningKind$Companion Companion = new WarningKind$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        kotlin.jvm.functions.Function0<KSerializer> lambda = WarningKind::$r8$lambda$RjnzLgnnYHb_djIxPIlUrPIso8I;
        // PUBLICATION mode lets racing first calls each run the factory, but every caller receives
        // the one value stored first.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$RjnzLgnnYHb_djIxPIlUrPIso8I() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        WarningKind[] kinds = values();
        kinds.getClass();
        // Each constant is encoded by its name and array position, so renaming or reordering kinds
        // changes what encoders write and what decoders accept.
        return new EnumSerializer("app.gula.engine.library.WarningKind", kinds);
    }

    /**
     * Returns the constants in declaration order as an immutable list built once at class load.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
