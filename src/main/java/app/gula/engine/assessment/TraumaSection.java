/*
 * Enumerates the four sections of the trauma sheet, each with a display number and a title exposed
 * through SheetSection.
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TraumaSection implements SheetSection {
    SCENE_SIZE_UP(1, "Scene size-up"),
    PRIMARY(2, "Primary survey / initial assessment"),
    RAPID_TRAUMA(3, "Rapid trauma assessment"),
    ONGOING(4, "Ongoing assessment (en-route)");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int number;
    private final String title;

    TraumaSection(int number, String title) {
        this.number = number;
        this.title = title;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * The stored number starts at 1, unlike ordinal(), which starts at 0: SCENE_SIZE_UP gives 1
     * here but 0 from ordinal().
     */
    @Override // app.gula.engine.assessment.SheetSection
    public int getNumber() {
        return this.number;
    }

    @Override // app.gula.engine.assessment.SheetSection
    public String getTitle() {
        return this.title;
    }
}
