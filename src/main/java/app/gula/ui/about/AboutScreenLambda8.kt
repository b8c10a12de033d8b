/*
 * One Function1 class serves many callbacks, chosen by the captured id. Each branch casts its
 * argument to the type that id expects. It then either stores a value derived from that argument
 * into the shared state or calls a function held in that state. Only id 1 returns a result other
 * than Unit.
 */
package app.gula.ui.about

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.model.FactCategory
import app.gula.engine.scenarios.CategoryGroup
import app.gula.feature.library.data.Annotation
import app.gula.feature.library.ui.NoteTarget

class AboutScreenLambda8(
  private val edit: MutableState<Any?>?,
  private val `$id`: Byte,
) : Function1<Any?, Any?> {
  /**
   * An argument of the wrong type for the id throws ClassCastException. A null state throws
   * NullPointerException for every id except 3, which skips the write through a safe call.
   */
  override operator fun invoke(Local: Any?): Any? {
    when (`$id`.toInt()) {
      0 -> {
        val size: IntSize = Local as IntSize
        edit!!.value = size
      }
      // Applies the (Float) -> Number held in the state and returns it as Float, so a function
      // that doubles its input maps 0.5f to 1.0f.
      1 -> {
        val fraction: Float = Local as Float
        @Suppress("UNCHECKED_CAST")
        return (edit!!.value as (Float) -> Number).invoke(fraction).toFloat()
      }
      2 -> {
        val substitutionValue: TextSubstitutionValue = Local as TextSubstitutionValue
        // Keeps the substitution while it is being shown, otherwise the original text.
        edit!!.value =
          if (substitutionValue.isShowingSubstitution) substitutionValue.substitution else substitutionValue.original
      }
      3 -> {
        val items: List<*> = Local as List<*>
        edit?.value = items
      }
      4 -> {
        val offset: Offset = Local as Offset
        @Suppress("UNCHECKED_CAST")
        (edit!!.value as (Offset) -> Unit)
          .invoke(offset)
      }
      5, 6, 7, 8 -> {
        val coordinates: LayoutCoordinates = Local as LayoutCoordinates
        edit!!.value = coordinates
      }
      9 -> {
        val text: String = Local as String
        // A 5000-character input keeps only its first 4000 characters.
        edit!!.value = text.take(4000)
      }
      10 -> {
        val page: Int = Local as Int
        // A page target has no annotation id and an empty note.
        edit!!.value = NoteTarget(page, null, "")
      }
      11, 13 -> {
        val annotation: Annotation = Local as Annotation
        // An annotation target has no page, and a missing note becomes an empty string.
        edit!!.value =
          NoteTarget(
            null,
            annotation.id,
            annotation.note ?: "",
          )
      }
      12, 23, 24, 25, 26 -> {
        val flag: Boolean = Local as Boolean
        edit!!.value = flag
      }
      14 -> {
        val text: String = Local as String
        edit!!.value = text.take(24)
      }
      15 -> {
        val group: CategoryGroup = Local as CategoryGroup
        edit!!.value = group
      }
      22 -> {
        val category: FactCategory = Local as FactCategory
        // Stores the category's code rather than the category itself.
        edit!!.value = category.code
      }
      27 -> {
        val text: String = Local as String
        edit!!.value = text
      }
      28 -> {
        val number: Int = Local as Int
        edit!!.value = number
      }
      18 -> {
        val sheet: AssessmentSheet = Local as AssessmentSheet
        // Stores only the sheet's id.
        edit!!.value = sheet.id
      }
      16, 17, 19, 20, 21 -> {
        val text: String = Local as String
        edit!!.value = text
      }
      else -> {
        val text: String = Local as String
        edit!!.value = text.take(40)
      }
    }
    return Unit
  }
}
