/*
 * Lists the kinds of patient identifier that a finding can carry. Each kind has a short label and
 * a sentence telling the student why it matters or what to write instead. Labels and explanations
 * are fixed at construction and read through getters.
 */
package app.gula.engine.privacy;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IdentifierType {
    SSN("Social Security number", "Social Security numbers never belong in a PCR draft."),
    PHONE_NUMBER("Phone number", "Phone numbers directly identify a person."),
    EMAIL("Email address", "Email addresses directly identify a person."),
    STREET_ADDRESS("Street address", "Exact addresses can identify the patient. Describe the location type instead (for example \"private residence\")."),
    DATE_OF_BIRTH("Date of birth", "Use the patient's age instead of a date of birth."),
    FULL_DATE("Full date", "Exact dates can help identify a patient."),
    MEDICAL_RECORD_NUMBER("Record number", "Medical record and similar ID numbers directly identify a person."),
    ZIP_CODE("ZIP code", "ZIP codes can help identify a patient."),
    PERSON_NAME("Possible name", "Names should not be entered. Refer to the person as \"patient\" or by role."),
    AGE_OVER_89("Age over 89", "Ages over 89 are treated as identifying; record them as \"90 or older\".");

    /**
     * Built once from values() when the class loads, so getEntries hands back one shared list in
     * declaration order instead of a fresh array on each call.
     */
    @NonNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NonNull
    private final String label;
    @NonNull
    private final String explanation;

    IdentifierType(@NonNull String label, @NonNull String explanation) {
        this.label = label;
        this.explanation = explanation;
    }

    @NonNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    @NonNull
    public String getExplanation() {
        return explanation;
    }
}
