/*
 * Fixed intervention groups, each with a display title. getEntries returns EnumEntries that are
 * built once from values(), in declaration order.
 */
package app.gula.engine.structured;

public enum InterventionGroup {
    AIRWAY("Airway"),
    CARDIAC("Cardiac"),
    VENOUS_ACCESS("Venous access"),
    MEDS("Meds"),
    OTHER("Other");

    private final String title;

    private static final kotlin.enums.EnumEntries<InterventionGroup> ENTRIES =
        kotlin.enums.EnumEntriesKt.enumEntries(values());

    InterventionGroup(String title) {
        this.title = title;
    }

    public static kotlin.enums.EnumEntries<InterventionGroup> getEntries() {
        return ENTRIES;
    }

    public final String getTitle() {
        return title;
    }
}
