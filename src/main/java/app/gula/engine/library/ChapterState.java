/*
 * Defines the three chapter scan states as a kotlinx-serializable enum. The serializer is built by
 * the lambda registered in the static block on the first Companion.serializer() call, and that
 * same instance is reused afterwards.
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
public enum ChapterState {
    COMPLETE, PARTIAL, NOT_SCANNED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ChapterState$Companion Companion = new ChapterState$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        kotlin.jvm.functions.Function0<KSerializer> lambda = ChapterState::$r8$lambda$IMrYItVhZXu7wMgfRrWwyU9ztPk;
        // PUBLICATION mode lets concurrent first callers each run the factory, but every caller
        // then gets the single value that was stored first.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$IMrYItVhZXu7wMgfRrWwyU9ztPk() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        ChapterState[] states = values();
        states.getClass();
        // EnumSerializer maps each constant by its name and its position in this array, so
        // renaming or reordering constants changes encoded data.
        return new EnumSerializer("app.gula.engine.library.ChapterState", states);
    }

    /**
     * Returns the immutable list of constants in declaration order, created once at class load
     * instead of copying values() on each call.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
