package app.gula.engine.skills;

import app.gula.engine.contracts.SkillScoreLevel;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

/**
 * The levels the packet itself uses, as data.
 */
public abstract class PacketScoring {

    /**
     * N/A carries a null numeric score, while the other levels carry 0 to 2; the order runs from
     * N/A up to 2.
     */
    public static final List<SkillScoreLevel> LEVELS = CollectionsKt.listOf(
        new SkillScoreLevel(null, "N/A", "Not applicable for this patient"),
        new SkillScoreLevel(Integer.valueOf(0), "0",
            "Unsuccessful; required critical or excessive prompting; inconsistent; not yet competent."),
        new SkillScoreLevel(Integer.valueOf(1), "1",
            "Not yet competent, marginal or inconsistent, this includes partial attempts"),
        new SkillScoreLevel(Integer.valueOf(2), "2", "Successful; competent; no prompting necessary")
    );

    public static final List<String> RESULTS = CollectionsKt.listOf("PASS/ PC", "RETEST", "FAIL");

    private PacketScoring() {}

    /** Criterion id for a critical item: "critical." plus the lower-cased name with '_' as '-'. */
    public static String criterionId(String name) {
        // Locale.ROOT keeps lower-casing the same under any default locale; for example,
        // "AIRWAY_OPEN" becomes "critical.airway-open".
        String lower = name.toLowerCase(Locale.ROOT);
        return "critical.".concat(lower.replace('_', '-'));
    }
}
