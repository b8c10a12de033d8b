/*
 * Supplies the screen bodies and one navigation callback for the app's nav graph, all closing over
 * a single NavHostController. classId picks the branch: 0, 1, 3 and every other value each draw
 * one screen after building its callbacks, while 2 navigates to a LibraryReaderDestination built
 * from its two arguments. The screen branches expect a GapComposer and an Int of flags. Each
 * callback is cached in the composition through rememberedValue and updateRememberedValue, and is
 * rebuilt only when the composer sees a different controller instance or the slot is still empty.
 * Branch 1 creates another instance of this class with classId 2 and passes it to the library home
 * screen as its reader opener.
 */
package app.gula.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.navigation.`NavController$$ExternalSyntheticLambda0`
import androidx.navigation.NavHostController
import app.gula.feature.library.LibraryReaderDestination
import app.gula.feature.library.ui.PageViewKt
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.ui.assessment.SkillsManualKt
import app.gula.ui.home.HomeScreenKt

/**
 * Nav host content bound to a [NavHostController]; [classId] selects the screen
 * (or, for 2, the reader navigation callback) this instance stands for.
 */
class GulaNavHostKtExternalSyntheticLambda0(
    val navHostController: NavHostController,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * Returns Unit on every branch; the work happens as a side effect on the composer or on the
     * back stack. An argument of the wrong type for the chosen classId fails at the casts with
     * ClassCastException.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Sentinel that the remember checks below compare by identity, to tell a slot never
        // written from a stored callback.
        val empty = Composer.Companion.Empty
        when (classId.toInt()) {
            0 -> {
                val composer = obj as GapComposer
                val flags = obj2 as Int
                // Runs the body unless the composer allows skipping. For example, flags 2 gives (2
                // and 3) == 2, so false is passed as the second argument, while flags 3 passes
                // true. When skipping, skipToGroupEnd keeps the output composed earlier.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val firstChanged = composer.changedInstance(navHostController)
                    var firstRemembered = composer.rememberedValue()
                    // Rebuilds the callback on a different controller instance or on first
                    // composition; otherwise the stored object is reused, so AssessmentHomeScreen
                    // receives the same callback across recompositions.
                    if (firstChanged || firstRemembered === empty) {
                        firstRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 15)
                        composer.updateRememberedValue(firstRemembered)
                    }
                    val firstCallback = firstRemembered as Function1<*, *>
                    // Each rememberedValue call reads the next slot in sequence, so the two
                    // remember steps must keep this order; swapping them would give each callback
                    // the other's stored value on recomposition.
                    val secondChanged = composer.changedInstance(navHostController)
                    var secondRemembered = composer.rememberedValue()
                    if (secondChanged || secondRemembered === empty) {
                        secondRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 16)
                        composer.updateRememberedValue(secondRemembered)
                    }
                    SkillsManualKt.AssessmentHomeScreen(firstCallback, secondRemembered as Function1<*, *>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = obj as GapComposer
                val flags = obj2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val readerChanged = composer.changedInstance(navHostController)
                    var readerRemembered = composer.rememberedValue()
                    if (readerChanged || readerRemembered === empty) {
                        // The reader opener is this same class with classId 2, so calling it with
                        // a route and an optional document id runs the navigate branch below.
                        readerRemembered = GulaNavHostKtExternalSyntheticLambda0(navHostController, 2)
                        composer.updateRememberedValue(readerRemembered)
                    }
                    val openReader = readerRemembered as Function2<*, *, *>
                    // Same remember pattern as above, repeated once per callback; the slots are
                    // read in the order written here.
                    val firstChanged = composer.changedInstance(navHostController)
                    var firstRemembered = composer.rememberedValue()
                    if (firstChanged || firstRemembered === empty) {
                        firstRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 1)
                        composer.updateRememberedValue(firstRemembered)
                    }
                    val firstCallback = firstRemembered as Function1<*, *>
                    val secondChanged = composer.changedInstance(navHostController)
                    var secondRemembered = composer.rememberedValue()
                    if (secondChanged || secondRemembered === empty) {
                        secondRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 2)
                        composer.updateRememberedValue(secondRemembered)
                    }
                    val secondCallback = secondRemembered as Function1<*, *>
                    val thirdChanged = composer.changedInstance(navHostController)
                    var thirdRemembered = composer.rememberedValue()
                    if (thirdChanged || thirdRemembered === empty) {
                        thirdRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 3)
                        composer.updateRememberedValue(thirdRemembered)
                    }
                    // Arguments follow the order of the four remember slots above; adding or
                    // removing one shifts every later slot on the next recomposition.
                    PageViewKt.LibraryHomeScreen(openReader, firstCallback, secondCallback, thirdRemembered as Function1<*, *>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Unlike the other branches, this one is not composable and takes no composer. obj
                // must be a non-null String, and obj2 may be null, which is passed through to
                // LibraryReaderDestination as it is.
                val route = obj as String
                val documentId = obj2 as String?
                navHostController.navigate(LibraryReaderDestination(route, documentId))
            }
            3 -> {
                val composer = obj as GapComposer
                val flags = obj2 as Int
                // Six callbacks are remembered here, each in its own slot and in fixed order, all
                // rebuilt together when the controller instance changes.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val firstChanged = composer.changedInstance(navHostController)
                    var firstRemembered = composer.rememberedValue()
                    if (firstChanged || firstRemembered === empty) {
                        firstRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 10)
                        composer.updateRememberedValue(firstRemembered)
                    }
                    val firstCallback = firstRemembered as Function1<*, *>
                    val secondChanged = composer.changedInstance(navHostController)
                    var secondRemembered = composer.rememberedValue()
                    if (secondChanged || secondRemembered === empty) {
                        secondRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 11)
                        composer.updateRememberedValue(secondRemembered)
                    }
                    val secondCallback = secondRemembered as Function1<*, *>
                    val thirdChanged = composer.changedInstance(navHostController)
                    var thirdRemembered = composer.rememberedValue()
                    if (thirdChanged || thirdRemembered === empty) {
                        thirdRemembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 12)
                        composer.updateRememberedValue(thirdRemembered)
                    }
                    val thirdCallback = thirdRemembered as Function1<*, *>
                    val fourthChanged = composer.changedInstance(navHostController)
                    var fourthRemembered = composer.rememberedValue()
                    if (fourthChanged || fourthRemembered === empty) {
                        // The last three callbacks come from a different lambda class and are cast
                        // to Function0, so LibraryScreen gets them as no-argument actions, unlike
                        // the first three, which take one argument.
                        fourthRemembered = `NavController$$ExternalSyntheticLambda0`(navHostController, 11)
                        composer.updateRememberedValue(fourthRemembered)
                    }
                    val fourthCallback = fourthRemembered as Function0<*>
                    val fifthChanged = composer.changedInstance(navHostController)
                    var fifthRemembered = composer.rememberedValue()
                    if (fifthChanged || fifthRemembered === empty) {
                        fifthRemembered = `NavController$$ExternalSyntheticLambda0`(navHostController, 12)
                        composer.updateRememberedValue(fifthRemembered)
                    }
                    val fifthCallback = fifthRemembered as Function0<*>
                    val sixthChanged = composer.changedInstance(navHostController)
                    var sixthRemembered = composer.rememberedValue()
                    if (sixthChanged || sixthRemembered === empty) {
                        sixthRemembered = `NavController$$ExternalSyntheticLambda0`(navHostController, 13)
                        composer.updateRememberedValue(sixthRemembered)
                    }
                    // Argument order matches slot order: three one-argument callbacks, then three
                    // no-argument ones.
                    ExportKt.LibraryScreen(
                        firstCallback, secondCallback, thirdCallback, fourthCallback, fifthCallback,
                        sixthRemembered as Function0<*>, composer, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId outside 0 to 3 lands here and draws HomeScreen, so an unexpected
                // value is not rejected.
                val composer = obj as GapComposer
                val flags = obj2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val changed = composer.changedInstance(navHostController)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === empty) {
                        // HomeScreen gets a single callback, remembered in one slot under the same
                        // rebuild rule as the other branches.
                        remembered = `GulaNavHostKt$$ExternalSyntheticLambda9`(navHostController, 14)
                        composer.updateRememberedValue(remembered)
                    }
                    HomeScreenKt.HomeScreen(remembered as Function1<*, *>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
