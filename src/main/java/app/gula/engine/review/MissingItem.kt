package app.gula.engine.review

/**
 * One item of missing information, with a question to ask about it.
 *
 * @property key the stable key of the item.
 * @property question the question to answer.
 * @property hint a hint for answering the question.
 * @property answers small option list.
 */
data class MissingItem(
    val key: String,
    val level: DetailLevel,
    val question: String,
    val hint: String,
    val answers: List<MissingAnswer>,
)
