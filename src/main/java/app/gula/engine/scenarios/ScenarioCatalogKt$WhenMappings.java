/*
 * Builds two ordinal-to-case tables, one for Difficulty values and one for ScenarioClass values,
 * for switches that branch on either enum.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.Difficulty;
import app.gula.engine.contracts.ScenarioClass;

public abstract class ScenarioCatalogKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // INTRODUCTORY, STANDARD and CHALLENGING map to 1, 2 and 3; any other difficulty keeps 0.
        int[] difficultyMapping = new int[Difficulty.values().length];
        try {
            difficultyMapping[Difficulty.INTRODUCTORY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            difficultyMapping[Difficulty.STANDARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            difficultyMapping[Difficulty.CHALLENGING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = difficultyMapping;
        // Only MEDICAL and TRAUMA are numbered, so any further ScenarioClass value lands on 0, the
        // default branch.
        int[] classMapping = new int[ScenarioClass.values().length];
        try {
            classMapping[ScenarioClass.MEDICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            classMapping[ScenarioClass.TRAUMA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Each assignment is guarded by a NoSuchFieldError catch, so a constant missing at run
        // time leaves its slot unset instead of failing class loading.
        $EnumSwitchMapping$1 = classMapping;
    }
}
