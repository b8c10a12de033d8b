/*
 * Builds three lookup tables, filled once in the static initializer, that turn an AuthoringStage,
 * TrustLevel or CheckLevel ordinal into a small case number. A switch can then test these numbers
 * instead of enum constants. Each table is sized from values() and numbered from 1 in the listed
 * order, and any constant not listed keeps 0.
 */
package app.gula.feature.scenarios.ui;

import app.gula.engine.contracts.TrustLevel;
import app.gula.engine.scenarios.AuthoringStage;
import app.gula.engine.scenarios.CheckLevel;

public abstract class ScenarioUiKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] stageMapping = new int[AuthoringStage.values().length];
        // Each store sits in its own try block. If a constant is missing from the enum at run
        // time, the NoSuchFieldError is swallowed, that slot stays 0, and the remaining entries
        // are still filled.
        try {
            stageMapping[AuthoringStage.DRAFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stageMapping[AuthoringStage.NEEDS_SOURCE_VERIFICATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stageMapping[AuthoringStage.NEEDS_CLINICAL_REVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Example: APPROVED maps to 4, so a switch reading
            // $EnumSwitchMapping$0[stage.ordinal()] takes its fourth case.
            stageMapping[AuthoringStage.APPROVED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stageMapping[AuthoringStage.ARCHIVED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = stageMapping;
        // The four trust levels are numbered 1 to 4 in this listed order, independent of their
        // declaration order.
        int[] trustMapping = new int[TrustLevel.values().length];
        try {
            trustMapping[TrustLevel.VERIFIED_SOURCE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            trustMapping[TrustLevel.UNVERIFIED_SOURCE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            trustMapping[TrustLevel.UNSUPPORTED_DRAFT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            trustMapping[TrustLevel.EXAMPLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = trustMapping;
        // CheckLevel receives only three numbers; any further constant would read 0.
        int[] checkMapping = new int[CheckLevel.values().length];
        try {
            checkMapping[CheckLevel.BLOCKS_APPROVAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            checkMapping[CheckLevel.REVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            checkMapping[CheckLevel.NOTE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$2 = checkMapping;
    }
}
