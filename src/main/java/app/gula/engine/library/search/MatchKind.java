package app.gula.engine.library.search;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/** How a search hit matched the query. */
public enum MatchKind {
    EXACT,
    VARIANT,
    SYNONYM,
    RELATED;

    /**
     * Entries follow declaration order, and BookSearch's switch mapping assigns cases by these
     * ordinals.
     */
    private static final EnumEntries $ENTRIES = UuidKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
