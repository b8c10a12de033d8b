package app.gula.engine.simplified;

import app.gula.engine.contracts.ExplanationLevel;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/**
 * How the reader wants to go through a pack: a quick review, or a complete restatement at a given
 * explanation level.
 */
public enum ReadingMode {

    /** Not a complete restatement; has no explanation level. */
    QUICK_REVIEW(null),

    /** The complete restatement at the standard explanation level. */
    FULL(ExplanationLevel.STANDARD),

    /** The complete restatement at the detailed explanation level. */
    DETAILED(ExplanationLevel.DETAILED);

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion();
    /**
     * FULL is the default, so readers get the complete restatement at the standard level unless
     * they pick another mode.
     */
    public static final ReadingMode DEFAULT = FULL;

    private final ExplanationLevel contractLevel;

    private ReadingMode(ExplanationLevel contractLevel) {
        this.contractLevel = contractLevel;
    }

    /** The explanation level this mode reads; null for QUICK_REVIEW. */
    public final ExplanationLevel getContractLevel() {
        return this.contractLevel;
    }

    /**
     * True exactly for FULL and DETAILED, the modes whose contract level is non-null. Checking
     * this first avoids a null level.
     */
    public final boolean isCompleteRestatement() {
        return this != QUICK_REVIEW;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public static final class Companion {
    }
}
