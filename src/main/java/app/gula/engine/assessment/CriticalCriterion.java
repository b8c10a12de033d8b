/*
 * Eleven critical criteria, each holding its exact sheet wording and returning it through
 * SheetCriterion's getSheetText; getEntries lists them in declaration order.
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CriticalCriterion implements SheetCriterion {
    BSI_PENMAN("Failure to take or verbalize BSI/PENMAN"),
    OXYGEN("Failure to provide appropriate oxygen therapy"),
    VENTILATION("Failure to assess/provide adequate ventilation"),
    ABC_PROBLEMS("Failure to find or appropriately manage problems associated with airway, breathing circulation (hemorrhage/shock)"),
    TRANSPORT_DECISION("Failure to differentiate patient's need for immediate transportation versus continued assessment or treatment at the scene"),
    SECONDARY_BEFORE_ABC("Performs secondary examination before assessing and treats threats to airway, breathing and/or circulation"),
    DANGEROUS_INTERVENTION("Orders a dangerous or inappropriate intervention"),
    /**
     * The 10-minute limit exists only in this text; nothing in this enum measures or checks time.
     */
    TRANSPORT_TIME_LIMIT("Failure to initiate or call for transport of the patient within 10-minute time limit"),
    FIELD_IMPRESSION("Failure to provide accurate \"field impression\" of the patient"),
    COMPETENT_EMT("Failure to manage the patient as a competent EMT"),
    /**
     * The text ties 80% to 32 points, which implies a 40-point total since 32 / 0.8 = 40. Editing
     * one figure without the other makes the wording inconsistent.
     */
    SCORE_BELOW_80("Did not score at least 80% (32 pts.)");

    /**
     * Verbatim sheet wording, returned as written, including the escaped quotes around field
     * impression.
     */
    private final String sheetText;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    CriticalCriterion(String sheetText) {
        this.sheetText = sheetText;
    }

    @Override
    public String getSheetText() {
        return this.sheetText;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
