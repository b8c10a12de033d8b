/*
 * Enumerates the trauma sheet's criteria, each holding the exact sentence printed on the sheet.
 * That sentence is exposed through SheetCriterion, so code that works on criteria in general can
 * show any of them without knowing this enum. Editing a sentence changes what is displayed for
 * that criterion.
 */
package app.gula.engine.assessment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TraumaCriterion implements SheetCriterion {
    BSI_PENMAN("Failure to take or verbalize BSI/PENMAN"),
    TRANSPORT_TIME_LIMIT("Failure to initiate or call for transport of the patient within 10-minute time limit"),
    SPINAL_PROTECTION("Failure to assess for and provide spinal protection when indicated"),
    OXYGEN("Failure to voice and ultimately provide appropriate oxygen therapy based on patient condition"),
    VENTILATION("Failure to assess/provide adequate ventilation"),
    ABC_PROBLEMS("Failure to find or appropriately manage problems associated with airway, breathing, hemorrhage or shock"),
    TRANSPORT_DECISION("Failure to differentiate patient's need for immediate transportation versus continued assessment/treatment at the scene"),
    OTHER_BEFORE_ABC("Performs other assessment before assessing/treating threats to airway, breathing and circulation"),
    COMPETENT_EMT("Failure to manage the patient as a competent EMT"),
    AFFECT("Exhibits unacceptable affect with patient or other personnel"),
    DANGEROUS_INTERVENTION("Uses or orders a dangerous or inappropriate intervention"),
    SCORE_BELOW_80("Did not score at least 80% (33 pts)");

    /**
     * Built once from values(), so callers iterating getEntries see the criteria in declaration
     * order, with SCORE_BELOW_80 last.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String sheetText;

    TraumaCriterion(String sheetText) {
        this.sheetText = sheetText;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    @Override // app.gula.engine.assessment.SheetCriterion
    public String getSheetText() {
        return this.sheetText;
    }
}
