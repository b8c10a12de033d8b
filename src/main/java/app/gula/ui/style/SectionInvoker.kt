/*
 * Holds a title and composable content, and hands both to Section whenever it is invoked as a
 * composable.
 */
package app.gula.ui.style

import androidx.compose.runtime.Composable

internal class SectionInvoker(private val title: String, private val content: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Section(title,content)
    }
}
