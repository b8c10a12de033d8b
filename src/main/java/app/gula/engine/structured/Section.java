/*
 * Six ordered sections, each with a display title. getEntries returns EnumEntries built once from
 * values(), in the same order as they are declared.
 */
package app.gula.engine.structured;

public enum Section {
    INCIDENT("Incident"),
    COMPLAINT("Chief complaint"),
    OPQRST("OPQRST"),
    SAMPLE("SAMPLE history"),
    TREATMENT("(Rx) Treatment"),
    TRANSPORT("Transport and transfer of care");

    private final String title;

    private static final kotlin.enums.EnumEntries<Section> ENTRIES =
        kotlin.enums.EnumEntriesKt.enumEntries(values());

    Section(String title) {
        this.title = title;
    }

    public static kotlin.enums.EnumEntries<Section> getEntries() {
        return ENTRIES;
    }

    public final String getTitle() {
        return title;
    }
}
