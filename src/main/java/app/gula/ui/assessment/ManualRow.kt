package app.gula.ui.assessment

import app.gula.engine.assessment.RubricQuestion
import app.gula.engine.assessment.RubricStep

/**
 * One row in the flattened manual-assessment form. The rubric's steps, criteria, and
 * questions each get a row; stable keys identify each row in the list.
 */
internal sealed interface ManualRow {
    /**
     * Each row kind has its own key prefix, so a step and a criterion with the same number never
     * clash. Within one kind, a repeated title, number or topic gives duplicate keys.
     */
    val key: String

    data class Header(val title: String, val note: String?) : ManualRow {
        override val key: String get() = "h-$title"
    }

    data class Step(val step: RubricStep) : ManualRow {
        override val key: String get() = "s-${step.number}"
    }

    data class Criterion(val number: Int, val text: String) : ManualRow {
        override val key: String get() = "c-$number"
    }

    data class Question(val question: RubricQuestion) : ManualRow {
        override val key: String get() = "q-${question.topic}"
    }
}
