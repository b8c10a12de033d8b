/*
 * Draws the text label of a row button, with kind choosing which pair of labels to use and the
 * stored flag choosing which label of the pair appears. The row scope is not used. Because flag is
 * fixed at construction, a change of state calls for a new instance.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer

/** Text of a two-state row button; [kind] picks the pair of labels. */
class GenerateUiRowLabel(
    val kind: Byte,
    val flag: Boolean,
) : Function3<RowScope, GapComposer, Int, Unit> {
  override fun invoke(
      scope: RowScope,
      composer: GapComposer,
      changed: Int,
  ) {
    when (kind.toInt()) {
      0 ->
          if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            Text_Nvy7gAk(
                if (flag) {
                  "Compare and replace…"
                } else {
                  "Insert into PCR"
                },
                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
            )
          } else {
            composer.skipToGroupEnd()
          }
      else ->
          if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // A set flag shows "Hide" and an unset one shows the spoiler prompt; the other pair
            // works the same way for the PCR insert action.
            Text_Nvy7gAk(
                if (flag) {
                  "Hide"
                } else {
                  "Show (spoilers)"
                },
                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
            )
          } else {
            composer.skipToGroupEnd()
          }
    }
  }
}
