/*
 * Five assessment sections in sheet order, each carrying a 1-based section number and a display
 * title exposed through SheetSection.
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AssessmentSection implements SheetSection {
    SCENE_SIZE_UP(1, "Scene size-up"),
    PRIMARY(2, "Primary survey / initial assessment"),
    FOCUSED_HISTORY(3, "Focused history & physical exam / rapid assessment"),
    SECONDARY(4, "Secondary assessment"),
    ONGOING(5, "Ongoing assessment");

    /**
     * Stored explicitly rather than taken from ordinal, which is 0-based; SCENE_SIZE_UP has
     * ordinal 0 but number 1.
     */
    private final int number;
    private final String title;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    AssessmentSection(int number, String title) {
        this.number = number;
        this.title = title;
    }

    @Override
    public int getNumber() {
        return this.number;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
