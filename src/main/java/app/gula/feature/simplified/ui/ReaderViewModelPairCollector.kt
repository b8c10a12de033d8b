package app.gula.feature.simplified.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/*
 * Takes (block index, reached end) updates and saves the reading position
 * of the current section in the background. Save failures are ignored.
 */
internal class ReaderViewModelPairCollector(
    private val model: ReaderViewModel,
) : suspend (Pair<Int, Boolean>?) -> Unit {

    override suspend fun invoke(pair: Pair<Int, Boolean>?) {
        if (pair != null) {
            val blockIndex = pair.first
            val reachedEnd = pair.second
            val content = model.content
            if (content != null) {
                // Mode is read now, before launching, so the save uses the mode current when this
                // update arrived.
                val mode = model._state.value.mode
                // Launched apart so collection never waits on the save; runCatching drops any
                // failure.
                model.viewModelScope.launch {
                    runCatching {
                        // The end counts as reached only where the mode's isCompleteRestatement
                        // holds.
                        model.repository.saveProgress(
                            content.documentKey,
                            content.sectionKey,
                            mode,
                            blockIndex,
                            reachedEnd && mode.isCompleteRestatement(),
                        )
                    }
                }
            }
        }
    }
}
