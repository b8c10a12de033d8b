/*
 * Builds three ordinal-to-case tables, for FeedbackKind, ScenarioSex and TrustLevel, so that
 * switches on those enums can branch by small integers.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.FeedbackKind;
import app.gula.engine.contracts.ScenarioSex;
import app.gula.engine.contracts.TrustLevel;

public abstract class ScenarioDocuments$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // CHECKBOX, RATING and TEXT become cases 1, 2 and 3.
        int[] feedbackMapping = new int[FeedbackKind.values().length];
        try {
            feedbackMapping[FeedbackKind.CHECKBOX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            feedbackMapping[FeedbackKind.RATING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            feedbackMapping[FeedbackKind.TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = feedbackMapping;
        // FEMALE, MALE and NOT_STATED become cases 1, 2 and 3.
        int[] sexMapping = new int[ScenarioSex.values().length];
        try {
            sexMapping[ScenarioSex.FEMALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sexMapping[ScenarioSex.MALE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sexMapping[ScenarioSex.NOT_STATED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = sexMapping;
        // Four trust levels are numbered 1 to 4 in the order VERIFIED_SOURCE, UNVERIFIED_SOURCE,
        // UNSUPPORTED_DRAFT, EXAMPLE.
        int[] trustMapping = new int[TrustLevel.values().length];
        try {
            trustMapping[TrustLevel.VERIFIED_SOURCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            trustMapping[TrustLevel.UNVERIFIED_SOURCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // As in the other tables, any constant left unassigned keeps 0 and takes the default
            // branch of the switch.
            trustMapping[TrustLevel.UNSUPPORTED_DRAFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            trustMapping[TrustLevel.EXAMPLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = trustMapping;
    }
}
