/*
 * Immutable row for one rubric step, holding its checklist items, how many questions were asked
 * and a completion state. It provides value-based equals, hashCode and toString.
 */
package app.gula.engine.assessment;

import java.util.List;

public final class ChecklistRow {
    public final List<ChecklistItem> items;
    public final StepCompletion completion;
    public final int questionsAsked;
    public final RubricStep step;

    public ChecklistRow(RubricStep step, List<ChecklistItem> items, int questionsAsked, StepCompletion completion) {
        this.step = step;
        this.items = items;
        this.questionsAsked = questionsAsked;
        this.completion = completion;
    }

    public final String toString() {
        return "ChecklistRow(step=" + this.step + ", items=" + this.items + ", questionsAsked=" + this.questionsAsked + ", completion=" + this.completion + ")";
    }

    public final int hashCode() {
        // Folds step, items, questionsAsked and completion in that order, multiplying the running
        // total by 31 between each; these are the same four fields that equals compares.
        int result = (this.step.hashCode() * 31 + this.items.hashCode()) * 31;
        result = (result + Integer.hashCode(this.questionsAsked)) * 31;
        return this.completion.hashCode() + result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChecklistRow)) {
            return false;
        }
        ChecklistRow checklistRow = (ChecklistRow) obj;
        // completion is compared with == while step and items use equals, so two rows match only
        // when they hold the identical completion instance.
        return this.step.equals(checklistRow.step) && this.items.equals(checklistRow.items) && this.questionsAsked == checklistRow.questionsAsked && this.completion == checklistRow.completion;
    }
}
