/*
 * Names the kinds of problem a scenario can have; each constant carries one fixed flag,
 * isSourceProblem, set by its constructor argument.
 */
package app.gula.engine.scenarios

// Codes for problems found in a scenario; isSourceProblem marks the
// ones that concern sources.
enum class IssueCode(val isSourceProblem: Boolean = false) {
    /**
     * This code and every other one declared without an argument take the default, so
     * isSourceProblem is false for them.
     */
    MISSING_TITLE,
    MISSING_DISPATCH,
    MISSING_CHIEF_COMPLAINT,
    MISSING_DIAGNOSIS,
    MISSING_EXPLANATION,
    MISSING_ANSWER,
    MISSING_AGE,
    NO_VITALS,
    INITIAL_VITAL_MISSING,
    NO_REASSESSMENT,
    NO_PRIORITIES,
    NO_INSTRUCTIONS,
    INCOMPLETE_ITEM,
    NO_CATEGORY,
    UNKNOWN_CATEGORY,
    CATEGORY_MISMATCH,

    IMPOSSIBLE_AGE,
    IMPLAUSIBLE_WEIGHT,
    AGE_CATEGORY_MISMATCH,
    SEX_CONTRADICTION,
    DISPATCH_MISMATCH,
    MISSING_MECHANISM,
    PATIENT_COUNT,
    VITAL_IMPLAUSIBLE,
    VITAL_CONTRADICTION,
    UNEXPLAINED_CHANGE,
    SPO2_CONDITION_MISSING,
    SPEAKS_WHILE_UNRESPONSIVE,
    BAD_TIMING,
    EMPTY_CHANGE,
    MANY_CHANGES,

    DOSE_MENTIONED,
    DOSE_WITHOUT_SOURCE,
    BEYOND_EMT_SCOPE,
    PROTOCOL_CLAIM,
    SKILL_TYPE_MISMATCH,

    // Source problems
    NO_SOURCES(true),
    /**
     * Every code from NO_SOURCES through SOURCE_NOT_SCANNED passes true, so eleven codes in all
     * report isSourceProblem as true.
     */
    DIAGNOSIS_UNCITED(true),
    FINDING_UNCITED(true),
    SOURCE_UNVERIFIED(true),
    EXAMPLE_REFERENCE(true),
    SOURCE_NOT_AVAILABLE(true),
    SOURCE_NOT_FOUND(true),
    SOURCE_WRONG_KIND(true),
    SKILL_NOT_AVAILABLE(true),
    SKILL_NOT_FOUND(true),
    SOURCE_NOT_SCANNED(true),
    /**
     * Although it is declared after the source codes, SKILL_SHEET_UNCHECKED takes the default and
     * reports isSourceProblem as false.
     */
    SKILL_SHEET_UNCHECKED,

    EXAMPLE_CONTENT,
    AI_DRAFT,
}
