/*
 * Five ordered sections, each with a display title. getEntries returns EnumEntries built once from
 * values(), in the same order as they are declared.
 */
package app.gula.engine.structured;

public enum SchoolSection {
    TEAM("Team"),
    DISPATCH("Dispatch"),
    ASSESSMENT("Patient assessment"),
    VITALS("Vitals and interventions"),
    TRANSPORT("Transportation");

    private final String title;

    private static final kotlin.enums.EnumEntries<SchoolSection> ENTRIES =
        kotlin.enums.EnumEntriesKt.enumEntries(values());

    SchoolSection(String title) {
        this.title = title;
    }

    public static kotlin.enums.EnumEntries<SchoolSection> getEntries() {
        return ENTRIES;
    }

    public final String getTitle() {
        return title;
    }
}
