/*
 * Six chart sections, each carrying a one-letter code and a display title; IchartTemplates builds
 * its general layout in this declaration order.
 */
package app.gula.engine.ichart;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IchartSection {
    INCIDENT("I", "Incident"),
    CHIEF_COMPLAINT("C", "Chief complaint"),
    HISTORY("H", "History"),
    ASSESSMENT("A", "Assessment"),
    /**
     * TREATMENT's letter is R, which keeps all six letters distinct from TRANSPORT's T.
     */
    TREATMENT("R", "(Rx) Treatment"),
    TRANSPORT("T", "Transport");
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String letter;
    private final String title;

    IchartSection(String letter, String title) {
        this.letter = letter;
        this.title = title;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLetter() {
        return this.letter;
    }

    public final String getTitle() {
        return this.title;
    }
}
