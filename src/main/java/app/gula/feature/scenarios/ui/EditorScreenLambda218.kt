/*
 * Zero-argument callback that hands the captured BookReference to function. With classId 0 it
 * passes the reference itself; with any other classId it wraps the reference in SourceLink.Book
 * first.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SourceLink
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class EditorScreenLambda218(val function: Function1<Any?, Any?>, val reference: BookReference, val classId: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                function.invoke(reference)
                return Unit
            }
            else -> {
                function.invoke(SourceLink.Book(reference))
                return Unit
            }
        }
    }
}
