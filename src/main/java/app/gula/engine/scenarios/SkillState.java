/*
 * Describes where a skill stands relative to the skills sheet, each state carrying a display label
 * and whether the sheet can be opened.
 */
package app.gula.engine.scenarios;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SkillState {
    /**
     * Only FOUND and NOT_FOUND allow opening the sheet; the other two states do not.
     */
    FOUND("On the skills sheet", true),
    NOT_FOUND("Not on the current sheet", true),
    SHEET_NOT_AVAILABLE("Sheet not available yet on this tablet", false),
    EXAMPLE("Fictional example sheet", false);

    private final String label;
    private final boolean canOpen;
    /**
     * Built once from values() when the enum loads and returned by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private SkillState(String label, boolean canOpen) {
        this.label = label;
        this.canOpen = canOpen;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean getCanOpen() {
        return this.canOpen;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
