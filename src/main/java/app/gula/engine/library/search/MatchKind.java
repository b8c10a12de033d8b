/*
 * Lists the four ways a search hit can match a query, from EXACT to RELATED.
 */
package app.gula.engine.library.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** How a search hit matched the query. */
public enum MatchKind {
    EXACT,
    VARIANT,
    SYNONYM,
    RELATED;

    /**
     * Built once from values(), so getEntries returns the constants in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
