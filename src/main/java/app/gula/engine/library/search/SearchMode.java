/*
 * Offers two search modes, EXACT and SMART, and makes them serializable with
 * kotlinx.serialization. The Companion's serializer() reads a lazy delegate that the static block
 * sets up.
 */
package app.gula.engine.library.search;


import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum SearchMode {
    EXACT, SMART;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SearchMode$Companion Companion = new SearchMode$Companion();
    /**
     * Assigned only in the static block and read by the Companion on each serializer() call.
     */
    static final Lazy $cachedSerializer$delegate;

    static {
        // The synthetic lambda builds the serializer on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = SearchMode::$r8$lambda$g_vjcU9w6_YDvBuDAwxS_2ABF5E;
        // PUBLICATION mode lets concurrent first callers each build a serializer, but all of them
        // get the first value published.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    /**
     * This is the public target of the static block's method reference, and it only forwards to
     * the builder.
     */
    public static KSerializer $r8$lambda$g_vjcU9w6_YDvBuDAwxS_2ABF5E() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        SearchMode[] modes = values();
        // The serial name is the fully qualified class name, and the entries are passed in
        // declaration order.
        return new EnumSerializer("app.gula.engine.library.search.SearchMode", modes);
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
