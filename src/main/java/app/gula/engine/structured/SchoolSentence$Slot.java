package app.gula.engine.structured;

/**
 * getEntries() keeps declaration order, so inserting a slot shifts the ordinals of later ones.
 */
public enum SchoolSentence$Slot {
    AGE_SEX,
    MENTAL_STATUS,
    IMPRESSION,
    SECONDARY_IMPRESSION,
    CRITICALITY;

    private static final kotlin.enums.EnumEntries<SchoolSentence$Slot> ENTRIES =
        kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SchoolSentence$Slot> getEntries() {
        return ENTRIES;
    }
}
