/*
 * Supplies the starting value for remembered state or a JSON element descriptor, picked by kind.
 * Kinds 0 to 17 each build a new MutableState per call, while kinds 18 to 21 and every other value
 * return a descriptor object. The return type is Any, so callers must cast to the type their kind
 * produces.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.mutableStateOf

import app.gula.data.db.DraftField

import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer

/** Initial values for remembered state and json element descriptors, chosen by [kind]. */
class GenerateUiInitializer(
    val kind: Byte,
) : Function0<Any> {
  override fun invoke(): Any =
      when (kind.toInt()) {
        // Several kinds share the same starting value, such as false for 0, 2 and 3, yet each call
        // still returns a separate state holder.
        0 -> mutableStateOf(false)
        1 -> mutableStateOf("")
        2 -> mutableStateOf(false)
        3 -> mutableStateOf(false)
        4 -> mutableStateOf(emptySet<Any?>())
        5 -> mutableStateOf(null)
        6 -> mutableStateOf(DraftField.NOTES)
        7 -> {
          val tab: WorkspaceTab? = WorkspaceTab.PCR
          // tab is never null here, so this state always starts at WorkspaceTab.PCR.
          mutableStateOf(if (tab == null) WorkspaceTab.UNDERSTOOD else tab)
        }
        8 -> mutableStateOf(false)
        9 -> mutableStateOf(false)
        10 -> mutableStateOf(false)
        11 -> mutableStateOf(false)
        12 -> mutableStateOf(null)
        13 -> mutableStateOf(false)
        14 -> mutableStateOf(false)
        15 -> mutableStateOf(false)
        16 -> mutableStateOf(false)
        17 -> mutableStateOf(WorkspaceTab.NOTES)
        // From here on no state is created: kinds 18 to 21 each map to one descriptor, and any
        // other value, including a negative byte such as -1, returns the array descriptor.
        18 -> JsonPrimitiveSerializer.descriptor
        19 -> JsonNullSerializer.descriptor
        20 -> JsonLiteralSerializer.descriptor
        21 -> JsonObjectSerializer.descriptor
        else -> JsonArraySerializer.descriptor
      }
}
