/*
 * Composable content that shows CountdownNote for the remaining milliseconds it was built with.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.Composable

class PracticeScreenKtExternalSyntheticLambda28(
    changed: Int,
    private val remainingMs: Long
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CountdownNote(remainingMs)
    }
}
