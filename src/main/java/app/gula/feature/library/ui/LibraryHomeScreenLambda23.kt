/*
 * Click handler for a book card: the tag picks which callback on reading gets the card's document
 * key. Tags 0 and 1 call text with a null second argument, tags 2 and 3 call mentions and
 * unresolved, and any other tag calls unread; each returns Unit.
 */
package app.gula.feature.library.ui

import app.gula.engine.assessment.Reading
import kotlin.jvm.functions.Function0

// Tag selects which book card action receives the card's document key.
@Suppress("UNCHECKED_CAST")
class LibraryHomeScreenLambda23(val reading: Reading, val card: BookCard, val tag: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        when (tag.toInt()) {
            0 -> (reading.text as (String, String?) -> Unit)(card.documentKey, null)
            1 -> (reading.text as (String, String?) -> Unit)(card.documentKey, null)
            2 -> (reading.mentions as (String) -> Unit)(card.documentKey)
            3 -> (reading.unresolved as (String) -> Unit)(card.documentKey)
            else -> (reading.unread as (String) -> Unit)(card.documentKey)
        }
        return Unit
    }
}
