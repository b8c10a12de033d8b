/*
 * Five input kinds with no attached data. getEntries returns EnumEntries built once in declaration
 * order.
 */
package app.gula.engine.structured;

public enum SchoolInput {
    CHECK,
    NUMBER,
    TEXT,
    CHOICE,
    MULTI;

    private static final kotlin.enums.EnumEntries<SchoolInput> ENTRIES =
        kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SchoolInput> getEntries() {
        return ENTRIES;
    }
}
