/*
 * Vital-sign columns, each with a display label and a separate keyword. getEntries returns them in
 * declaration order.
 */
package app.gula.engine.structured;

public enum VitalColumn {
    /**
     * TIME and O2 have an empty keyword, and TEMP and PAIN use lower-case keywords.
     */
    TIME("Time", ""),
    BP("BP", "BP"),
    HR("HR", "HR"),
    RR("RR", "RR"),
    /**
     * The label uses a subscript two, "SpO₂ %", while the keyword is plain "SpO2".
     */
    SPO2("SpO\u2082 %", "SpO2"),
    O2("O\u2082", ""),
    BGL("BGL", "BGL"),
    TEMP("Temp", "temp"),
    PAIN("Pain", "pain"),
    GCS("GCS", "GCS");

    private final String label;

    private final String keyword;

    private static final kotlin.enums.EnumEntries<VitalColumn> ENTRIES =
        kotlin.enums.EnumEntriesKt.enumEntries(values());

    VitalColumn(String label, String keyword) {
        this.label = label;
        this.keyword = keyword;
    }

    public final String getKeyword() {
        return keyword;
    }

    public final String getLabel() {
        return label;
    }

    public static kotlin.enums.EnumEntries<VitalColumn> getEntries() {
        return ENTRIES;
    }
}
