/*
 * Builds the workspace top bar: a TopAppBar in the surface colour. Its title, navigation icon and
 * actions slots are each filled by building a lambda object from the values captured here and
 * calling it straight away.
 */
package app.gula.ui.workspace

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.gula.ui.home.HomeScreenLambda6

class WorkspaceScreenLambda27(
    private val compact: Boolean,
    private val state: WorkspaceUiState,
    private val state1: MutableState<Any?>,
    private val flag: Boolean,
    private val actions: WorkspaceActions,
    private val flag2: Boolean,
    private val state2: MutableState<Any?>,
    private val state3: MutableState<Any?>,
    private val state4: MutableState<Any?>,
    private val state5: MutableState<Any?>,
    private val state6: MutableState<Any?>,
) {
    @Composable
    operator fun invoke() {
        // Only the container colour is overridden. The other bar colours keep the
        // TopAppBarDefaults values.
        val topAppBarColors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
        )
        TopAppBar(
            title = { AoCheckLambda3(state, flag, state1, 7)() },
            navigationIcon = { HomeScreenLambda6(actions, 25)() },
            actions = { WorkspaceScreenLambda53(state, flag2, state2, state3, actions, state4, state5, state6)() },
            expandedHeight = (if (compact) 48.0f else 64.0f).dp,
            colors = topAppBarColors,
        )
    }
}
