package app.gula.engine.library.assembly;


import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

/**
 * Why a scan was excluded from a chapter.
 */
@Serializable
public enum ExclusionReason {
    DUPLICATE_SCAN,    // a transcription that repeats another scan
    NOT_PART_OF_BOOK,  // a page with no book text
    BLANK_SCAN,
    UNUSABLE_SCAN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ExclusionReason$Companion Companion = new ExclusionReason$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        // The synthetic lambda builds the serializer on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = ExclusionReason::$r8$lambda$Y6ujMk9xMvEsp4qPHlA9tFK_E4k;
        // PUBLICATION mode lets racing threads each build a serializer, but only the first stored
        // value is kept.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$Y6ujMk9xMvEsp4qPHlA9tFK_E4k() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        // values() returns a fresh copy, so the serializer gets its own array in declaration
        // order.
        ExclusionReason[] reasons = values();
        // The serial name is this fixed string, so moving or renaming the class leaves it
        // unchanged unless edited here too.
        return new EnumSerializer("app.gula.engine.library.assembly.ExclusionReason", reasons);
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
