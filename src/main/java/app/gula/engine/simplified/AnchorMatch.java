package app.gula.engine.simplified;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/**
 * How closely a stored text anchor still matches the current text, closest first.
 */
public enum AnchorMatch {

    /** Where the anchor says, character for character. */
    EXACT,

    /** Same passage, drifted. */
    SAME_PASSAGE,

    /** Same vicinity. */
    NEARBY,

    /** The anchored text can no longer be found. */
    LOST;

    /**
     * Entries keep declaration order, which ranks closest match first, so reordering constants
     * changes that ranking.
     */
    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
