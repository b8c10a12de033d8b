/*
 * Defines the five label sources as a kotlinx-serializable enum. The static block registers a
 * factory behind a lazy delegate, so the EnumSerializer is built on the first
 * Companion.serializer() call and shared from then on.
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
public enum LabelSource {
    PRINTED, INFERRED, UNNUMBERED, OWNER, EXPECTED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final LabelSource$Companion Companion = new LabelSource$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        kotlin.jvm.functions.Function0<KSerializer> lambda = LabelSource::$r8$lambda$KBOpyfIXWqxX9ptY45PmO1C_Czs;
        // With PUBLICATION mode, racing first calls may each build a serializer, but only the
        // first stored result is returned to anyone.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$KBOpyfIXWqxX9ptY45PmO1C_Czs() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        LabelSource[] sources = values();
        sources.getClass();
        // Constants are matched by name and array position, so renaming or reordering them changes
        // how values are encoded and decoded.
        return new EnumSerializer("app.gula.engine.library.LabelSource", sources);
    }

    /**
     * Gives the constants in declaration order as a list built once when the class loads.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
