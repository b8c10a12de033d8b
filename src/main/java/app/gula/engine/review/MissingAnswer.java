/*
 * Each constant pairs a stored code with a display label. getEntries returns the constants in
 * declaration order, ending with SKIP.
 */
package app.gula.engine.review;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * An answer that can be given for missing information, with its stored code and display label.
 */
public enum MissingAnswer {
    NOT_OBTAINED("not_obtained", "Not obtained"),
    NOT_ASSESSED("not_assessed", "Not assessed"),
    UNKNOWN("unknown", "Unknown"),
    REFUSED("refused", "Refused"),
    SUDDEN("sudden", "Sudden"),
    GRADUAL("gradual", "Gradual"),
    NONE_GIVEN("none_given", "None given"),
    SKIP("skip", "Skip");

    @NonNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Lower-case snake_case form of the constant name, kept separate from label, so changing a
     * display label need not change stored values.
     */
    @NonNull
    private final String code;
    @NonNull
    private final String label;

    MissingAnswer(@NonNull String code, @NonNull String label) {
        this.code = code;
        this.label = label;
    }

    @NonNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

}
