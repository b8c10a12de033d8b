/*
 * Composable bodies that take a stored source and an int, with kind choosing how the source is
 * cast and drawn. Kinds 1 to 3 map a global item index into the lazy list, grid or pager interval
 * that holds it and call that interval's item content. Kind 4 previews one page text block, kinds
 * 0 and 5 redraw a notice or condition card, and any other kind draws the findings label. Bodies
 * that check shouldExecute call skipToGroupEnd when it returns false, leaving the earlier output
 * in place.
 */
@file:Suppress("UNCHECKED_CAST")

package app.gula.ui.workspace

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.foundation.pager.PagerIntervalContent
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.TextBlock
import app.gula.feature.library.data.LoadedPage
import app.gula.feature.scenarios.ui.UnderlyingConditionCard
import app.gula.feature.simplified.ui.ReviewUiState

/**
 * Composable bodies that take one captured value and an index; [kind] picks between list, grid and
 * pager items, page previews, condition cards and the findings label.
 */
class GenerateUiItemContent(
    val source: Any?,
    val index: Int,
    val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
  /**
   * Sets kind to 6 and takes the index first, storing the review state as source for the findings
   * label branch.
   */
  constructor(index: Int, state: ReviewUiState) : this(state, index, 6)

  override fun invoke(
      composer: GapComposer,
      changed: Int,
  ) {
    when (kind.toInt()) {
      0 -> {
        val list = source as List<String>
        // Here index is not a position: it is OR-ed with 1 and passed through updateChangedFlags
        // as the changed flags for UnusedNotice, just as in kind 5.
        UnusedNotice(list, composer, Updater.updateChangedFlags(index or 1))
      }
      1 -> {
        val impl = source as LazyListItemProviderImpl
        if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
          // Finds the interval holding the global index and turns that index into a local one;
          // with intervals starting at 0 and 5, index 7 lands in the second interval as local
          // index 2.
          val interval = impl.intervalContent.intervals.get(index)
          val localIndex = index - interval.startIndex
          (interval.value as LazyListInterval).item.invoke(impl.itemScope, localIndex, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      2 -> {
        val impl = source as LazyGridItemProviderImpl
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          val interval = impl.intervalContent.intervals.get(index)
          val localIndex = index - interval.startIndex
          // Grid items get the shared LazyGridItemScopeImpl object as their scope, whereas list
          // items get the provider's own itemScope.
          val item = (interval.value as LazyGridInterval).item
          item.invoke(LazyGridItemScopeImpl, localIndex, composer, 6)
        } else {
          composer.skipToGroupEnd()
        }
      }
      3 -> {
        val provider = source as PagerLazyLayoutItemProvider
        if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
          val interval = provider.intervalContent.intervals.get(index)
          val localIndex = index - interval.startIndex
          val item = (interval.value as PagerIntervalContent).item
          item.invoke(PagerScopeImpl, localIndex, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
      4 -> {
        val page = source as LoadedPage
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          Text_Nvy7gAk(
              (page.page.blocks[index] as TextBlock).text.take(220),
              null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
              composer.consume(LocalTypography).bodyMedium,
              composer, 0, 0, 131070,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }
      5 -> {
        val record = source as ScenarioRecord
        UnderlyingConditionCard(record, composer, Updater.updateChangedFlags(index or 1))
      }
      // Kind 6 moved to app/gula/feature/simplified/ui/ReviewScreen.kt (FindingsLabel).
      else -> {
        val state = source as ReviewUiState
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // A positive index is the number still to look at; otherwise show the total.
          var count = index
          val suffix: String
          if (count > 0) {
            suffix = " to look at)"
          } else {
            count = state.findings.size
            suffix = ")"
          }
          Text_Nvy7gAk(
              "Check findings ($count$suffix",
              null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
  }
}
