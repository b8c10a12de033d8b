/*
 * Draws the generate dialog in two steps using two instances of the same class. Kind 0 draws the
 * card surface and passes it a copy of itself with kind 1 as its content. That copy draws the
 * scrollable GeneratePreview with the same seven stored values.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalShapes
import androidx.compose.material3.Surface_T9BRK9s
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.ichart.IchartReport

/**
 * Content of the generate dialog. [kind] 0 draws the card surface, any other value the scrollable
 * preview placed inside it.
 */
class GenerateUiSurfaceContent(
    val report: IchartReport,
    val draft: String,
    val onAction: (String) -> Unit,
    val onDismiss: () -> Unit,
    val items: List<String>,
    val selected: Int,
    val onSelect: (Int) -> Unit,
    val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(
      composer: GapComposer,
      changed: Int,
  ) {
    when (kind.toInt()) {
      0 ->
          if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val extraLarge = composer.consume(LocalShapes).extraLarge
            val surfaceContainerHigh = composer.consume(LocalColorScheme).surfaceContainerHigh
            // widthIn comes before fillMaxWidth, so the fraction applies to the capped width: a
            // 600dp space gives 552dp, and a 1200dp space gives 92% of 860, which is 791.2dp.
            Surface_T9BRK9s(
                Modifier
                    .widthIn(max = 860.dp)
                    .fillMaxWidth(0.92f)
                    .padding(vertical = 24.dp),
                extraLarge,
                surfaceContainerHigh,
                0L,
                0.0f,
                0.0f,
                null,
                rememberComposableLambda(
                    -2077504046,
                    GenerateUiSurfaceContent(
                        report, draft, onAction, onDismiss, items, selected, onSelect, 1),
                    composer,
                ),
                composer,
                12582918,
                120,
            )
          } else {
            composer.skipToGroupEnd()
          }
      else ->
          if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // The preview only enables its actions once there is a draft to act on.
            val hasDraft = !draft.isBlank()
            // Padding comes before verticalScroll, so the 24dp margin sits outside the scrolling
            // area and does not scroll with the content.
            val modifier =
                Modifier
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState(composer))
            // The argument order here is not the constructor's order: hasDraft takes the second
            // slot, the modifier and a null are placed before items, and draft comes after
            // selected.
            GeneratePreview(
                report,
                hasDraft,
                onAction,
                onDismiss,
                modifier,
                null,
                items,
                selected,
                draft,
                onSelect,
                composer,
                0,
            )
          } else {
            composer.skipToGroupEnd()
          }
    }
  }
}
