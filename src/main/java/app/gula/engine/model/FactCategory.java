/*
 * Lists thirteen categories of fact, each tied to a short lowercase code.
 */
package app.gula.engine.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FactCategory {
    CHIEF_COMPLAINT("cc"), SYMPTOM("symptom"), FINDING("finding"),
    MENTAL_STATUS("mental"), HISTORY("history"), MEDICATION("med"),
    ALLERGY("allergy"), TREATMENT("treatment"), VITAL_SIGN("vital"),
    TRANSPORT("transport"), INCIDENT("incident"),
    PAIN_DETAIL("pain"), RESPONSE("response");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Every constant has a different code, so a code identifies a single category, e.g. MEDICATION
     * has "med" and VITAL_SIGN has "vital".
     */
    private final String code;

    FactCategory(String code) {
        this.code = code;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return code;
    }
}
