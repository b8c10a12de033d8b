/*
 * Lists the items of an assessment sheet, from scene through vitals to field impression.
 */
package app.gula.engine.scenarios;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Declaration order fixes each item's ordinal, so reordering constants changes anything that
 * stores or compares ordinals.
 */
public enum SheetItem {
    SCENE,
    PATIENT_BASICS,
    CHIEF_COMPLAINT,
    OPQRST,
    SIGNS_AND_SYMPTOMS,
    SAMPLE_HISTORY,
    SAMPLE_FULL,
    BREATHING_VITALS,
    CIRCULATION_VITALS,
    LUNG_SOUNDS,
    FULL_VITALS,
    REPEAT_VITALS,
    FIELD_IMPRESSION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
