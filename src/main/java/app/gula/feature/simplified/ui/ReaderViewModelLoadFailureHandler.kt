package app.gula.feature.simplified.ui

import kotlinx.coroutines.flow.FlowCollector

/*
 * Flow failure handler: tells the reader that notes and review status couldn't be read.
 */
internal class ReaderViewModelLoadFailureHandler(
    private val model: ReaderViewModel,
) : suspend (FlowCollector<*>, Throwable) -> Unit {

    /**
     * The cause is not inspected; every failure shows the same message.
     */
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        model.showMessage("Your notes and review status couldn't be read just now. Your drafts aren't affected.")
    }
}
