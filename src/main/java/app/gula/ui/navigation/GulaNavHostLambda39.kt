/*
 * Supplies the composable content for two top-level destinations: classId 0 shows the drafts
 * screen, and every other value shows the assessment screen. Each branch remembers a content
 * lambda built from the nav controller through its own GulaNavHostLambda0 branch. It then passes
 * that lambda to TopLevelScaffold along with onOpenSource and the feature list. The scope and back
 * stack entry arguments are not used.
 */
package app.gula.ui.navigation

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.gula.feature.GulaFeature

class GulaNavHostLambda39(
    val onOpenSource: Function1<*, *>,
    val features: List<GulaFeature>,
    val controller: NavHostController,
    val classId: Byte,
) : (AnimatedContentScopeImpl, NavBackStackEntry, GapComposer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScopeImpl,
        entry: NavBackStackEntry,
        composer: GapComposer,
        changed: Int,
    ) {
        when (classId.toInt()) {

            0 -> {
                val content = androidx.compose.runtime.internal.rememberComposableLambda(-1721751840, true, GulaNavHostLambda0(controller, 4))
                TopLevelScaffold(TopLevel.DRAFTS, onOpenSource, features, null, content, composer, 24582, 8)
                return Unit
            }
            else -> {
                val content = androidx.compose.runtime.internal.rememberComposableLambda(-2033570039, true, GulaNavHostLambda0(controller, 0))
                TopLevelScaffold(TopLevel.ASSESSMENT, onOpenSource, features, null, content, composer, 24582, 8)
                return Unit
            }
        }
    }
}
