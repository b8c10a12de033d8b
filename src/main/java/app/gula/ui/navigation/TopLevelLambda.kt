/*
 * Draws one top-level section inside TopLevelScaffold. kind picks the TopLevel value and its
 * content, while the selection callback and chip list passed in are shared by every section. The
 * animation scope, the back-stack entry and the incoming Int are not read.
 */
package app.gula.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/** Content of a top-level destination, wrapped in the top-level scaffold; [kind] selects the section. */
class TopLevelLambda(
    private val onSelect: Function1<*, *>,
    private val list: List<*>,
    private val kind: Byte,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    /**
     * Kinds 0 to 3 map to DICTIONARY, STYLE, SETTINGS and ABOUT; any other value, negative bytes
     * included, maps to CHEAT_ON_TESTS.
     */
    override fun invoke(a: AnimatedContentScope, b: NavBackStackEntry, c: Composer, d: Int) {
        when (kind.toInt()) {
            // The casts of onSelect and list are unchecked under erasure, so a list with other
            // element types is caught only where an element is used. The activity-strip argument
            // is null in every branch, and every branch passes the same two trailing Int values.
            0 -> TopLevelScaffold(
                TopLevel.DICTIONARY,
                @Suppress("UNCHECKED_CAST") (onSelect as Function1<TopLevel, Unit>),
                @Suppress("UNCHECKED_CAST") (list as List<RailSensorChip>),
                null,
                dictionaryContent,
                c,
                24582,
                8,
            )

            1 -> TopLevelScaffold(
                TopLevel.STYLE,
                @Suppress("UNCHECKED_CAST") (onSelect as Function1<TopLevel, Unit>),
                @Suppress("UNCHECKED_CAST") (list as List<RailSensorChip>),
                null,
                styleContent,
                c,
                24582,
                8,
            )

            2 -> TopLevelScaffold(
                TopLevel.SETTINGS,
                @Suppress("UNCHECKED_CAST") (onSelect as Function1<TopLevel, Unit>),
                @Suppress("UNCHECKED_CAST") (list as List<RailSensorChip>),
                null,
                settingsContent,
                c,
                24582,
                8,
            )

            3 -> TopLevelScaffold(
                TopLevel.ABOUT,
                @Suppress("UNCHECKED_CAST") (onSelect as Function1<TopLevel, Unit>),
                @Suppress("UNCHECKED_CAST") (list as List<RailSensorChip>),
                null,
                aboutContent,
                c,
                24582,
                8,
            )

            else -> TopLevelScaffold(
                TopLevel.CHEAT_ON_TESTS,
                @Suppress("UNCHECKED_CAST") (onSelect as Function1<TopLevel, Unit>),
                @Suppress("UNCHECKED_CAST") (list as List<RailSensorChip>),
                null,
                cheatOnTestsContent,
                c,
                24582,
                8,
            )
        }
    }
}
