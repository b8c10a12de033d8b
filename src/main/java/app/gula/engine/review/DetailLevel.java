/*
 * Offers three detail levels, from minimal to thorough, each with a display label read through
 * getLabel.
 */
package app.gula.engine.review;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DetailLevel {
    MINIMAL("Minimal"),
    STANDARD("Standard"),
    THOROUGH("Thorough");


    @NonNull
    private final String label;

    DetailLevel(@NonNull String label) {
        this.label = label;
    }

    /**
     * Built once at class load, after the constants exist, so getEntries returns the same
     * declaration-ordered list on each call.
     */
    @NonNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }


    @NonNull
    public String getLabel() {
        return label;
    }

}
