/*
 * Holds one immutable snapshot of scenario coverage statistics: total and approved counts,
 * breakdowns by category, difficulty, age band and scenario class, condition and skill counts,
 * categories that are missing or thin, similar pairs, and a most-practised list. The constructor
 * stores every argument as given, and equals, hashCode and toString are all built from the same
 * thirteen values. As a result, two reports compare equal exactly when every count and every
 * collection matches.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.Difficulty;
import app.gula.engine.contracts.ScenarioClass;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

public final class CoverageReport {

    public final List<CategoryCount> byCategory;
    public final List<ConditionCount> conditions;
    public final Map<Difficulty, Integer> byDifficulty;
    public final Map<AgeBand, Integer> byAge;
    public final Map<ScenarioClass, Integer> byClass;
    public final int total;
    public final int approved;
    public final List<SkillCount> skills;
    public final int uncategorized;
    public final List<Pair<String, Integer>> mostPractised;
    public final List<ScenarioCategory> missing;
    public final List<ScenarioCategory> thin;
    public final List<SimilarPair> similar;

    /**
     * The parameter order differs from the field declaration order, so callers must pass arguments
     * by position as listed here, not in field order.
     */
    public CoverageReport(int total, int approved,
            List<CategoryCount> byCategory,
            int uncategorized,
            Map<Difficulty, Integer> byDifficulty,
            Map<AgeBand, Integer> byAge,
            Map<ScenarioClass, Integer> byClass,
            List<ConditionCount> conditions,
            List<SkillCount> skills,
            List<ScenarioCategory> missing,
            List<ScenarioCategory> thin,
            List<SimilarPair> similar,
            List<Pair<String, Integer>> mostPractised) {
        this.total = total;
        this.approved = approved;
        this.byCategory = byCategory;
        this.uncategorized = uncategorized;
        this.byDifficulty = byDifficulty;
        this.byAge = byAge;
        this.byClass = byClass;
        this.conditions = conditions;
        this.skills = skills;
        this.missing = missing;
        this.thin = thin;
        this.similar = similar;
        this.mostPractised = mostPractised;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CoverageReport)) {
            return false;
        }
        CoverageReport that = (CoverageReport) other;
        // Compares the ints first and then calls equals on each list and map, so all collection
        // fields must be non-null or this throws NullPointerException.
        return total == that.total && approved == that.approved && byCategory.equals(that.byCategory)
                && uncategorized == that.uncategorized && byDifficulty.equals(that.byDifficulty)
                && byAge.equals(that.byAge) && byClass.equals(that.byClass)
                && conditions.equals(that.conditions) && skills.equals(that.skills)
                && missing.equals(that.missing) && thin.equals(that.thin) && similar.equals(that.similar)
                && mostPractised.equals(that.mostPractised);
    }

    @Override
    public final int hashCode() {
        // Folds fields in constructor order with a multiplier of 31, so reordered values hash
        // differently; for example total=2, approved=1 gives 2*31=62, then (62+1)*31=1953 before
        // byCategory is added.
        int hash = Integer.hashCode(total) * 31;
        hash = (hash + Integer.hashCode(approved)) * 31;
        hash = (hash + byCategory.hashCode()) * 31;
        hash = (hash + Integer.hashCode(uncategorized)) * 31;
        hash = (byDifficulty.hashCode() + hash) * 31;
        hash = (byAge.hashCode() + hash) * 31;
        // Three fields are folded in one expression with the same 31-multiply-then-add pattern as
        // the neighbouring lines.
        hash = (((byClass.hashCode() + hash) * 31 + conditions.hashCode()) * 31 + skills.hashCode()) * 31;
        hash = (hash + missing.hashCode()) * 31;
        hash = (hash + thin.hashCode()) * 31;
        hash = (hash + similar.hashCode()) * 31;
        // The last field is added without a final multiplication, matching the pattern that ends
        // each fold step.
        return mostPractised.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Fields are printed in constructor order, not declaration order, each as "name=value" and
        // separated by commas.
        StringBuilder builder = new StringBuilder("CoverageReport(total=").append(total)
                .append(", approved=").append(approved).append(", byCategory=");
        builder.append(byCategory).append(", uncategorized=").append(uncategorized)
                .append(", byDifficulty=").append(byDifficulty).append(", byAge=").append(byAge)
                .append(", byClass=").append(byClass).append(", conditions=").append(conditions)
                .append(", skills=").append(skills).append(", missing=").append(missing)
                .append(", thin=").append(thin).append(", similar=").append(similar)
                .append(", mostPractised=");
        return builder.append(mostPractised).append(")").toString();
    }
}
