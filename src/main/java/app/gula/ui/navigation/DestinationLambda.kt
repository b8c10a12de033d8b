/*
 * Renders the screen for one navigation destination. invoke decodes the typed route from the
 * back-stack entry, builds the screen's callbacks around the shared NavHostController, and calls
 * the screen composable with the composer it was handed. Each callback is cached in the composer's
 * slot table: it is read with rememberedValue, stored with updateRememberedValue, and rebuilt only
 * when the controller instance, or the route object the callback captures, reports a change.
 * Forward moves that take an argument go to NavigateLambda instances with a fixed kind, while back
 * moves pop the controller's stack. Within one kind, the changed and rememberedValue calls must
 * run in the same order on every composition, because Compose matches remembered values by
 * position.
 */
package app.gula.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.gula.feature.library.LibraryContentsDestination
import app.gula.feature.library.LibraryImportStatusDestination
import app.gula.feature.library.LibrarySearchDestination
import app.gula.feature.library.ui.LibrarySearchScreen
import app.gula.feature.library.ui.ContentsScreen
import app.gula.feature.library.ui.ImportStatusScreen
import app.gula.feature.scenarios.ScenarioEditorDestination
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.ui.EditorScreen
import app.gula.feature.scenarios.ui.HistoryScreen
import app.gula.feature.scenarios.ui.CoverageScreen
import app.gula.feature.scenarios.ui.CategoriesScreen
import app.gula.ui.assessment.AssessmentChatScreen
import app.gula.ui.assessment.AssessmentReportScreen
import app.gula.ui.workspace.WorkspaceScreen
import kotlin.jvm.functions.Function4

/** Content of a navigation destination; [kind] selects which screen is shown. */
class DestinationLambda(
    private val controller: NavHostController,
    private val kind: Byte,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    /**
     * Only kind, the entry and the composer decide what is shown. The animation scope and the
     * incoming Int are not read, and every screen is called with 0 as its last argument. A kind
     * outside 0 to 8, including any negative byte, falls to the workspace branch.
     */
    override fun invoke(a: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, int: Int) {
        // Composer.Empty is what rememberedValue returns for a slot that has never been written,
        // so an identity comparison against it tells a first composition from a later one.
        val empty = Composer.Empty
        when (kind.toInt()) {
            0 -> {
                // toRoute rebuilds the typed route object from the entry's arguments. The whole
                // object is kept because onReport captures it and is keyed on it.
                val designation = entry.toRoute<AssessmentChatDestination>()
                val attemptId = designation.attemptId
                // Remember by hand, keyed on the controller: if changedInstance reports a
                // different controller, or the slot is still empty, a new popBackStack lambda is
                // written to the slot; otherwise the stored one is reused. Example: the first
                // composition reads Empty and stores the lambda. The next composition, with the
                // same controller, gets false and a filled slot, so takeUnless returns the stored
                // lambda.
                val onBack = composer.changedInstance(controller).let {
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: { controller.popBackStack(); Unit }.also { composer.updateRememberedValue(it) }
                    }.let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                // Boolean.or is used rather than || so that changed(designation) runs even when
                // the controller already changed. Skipping it would leave one slot unread and
                // shift every later remembered value out of place.
                val onReport = composer.changedInstance(controller).let { i ->
                        composer.changed(designation).let { i.or(it) }
                    }.let {
                        // The stored lambda opens the report for the same attemptId as this chat,
                        // so it has to be rebuilt when the route changes, which the combined key
                        // ensures.
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: { controller.navigate(AssessmentReportDestination(designation.attemptId)) }
                                .also { composer.updateRememberedValue(it) }
                    }.let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                AssessmentChatScreen(attemptId, onBack, onReport, composer, 0)
            }

            1 -> {
                val destination = entry.toRoute<LibrarySearchDestination>()
                val onBack = composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            val value: () -> Unit = { controller.popBackStack() }
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                // onView receives two arguments but reads only the second, the document key, and
                // opens that document's contents. The first String? is ignored.
                val onView = composer.changedInstance(controller)
                    .let { c -> composer.changed(destination).let { it.or(c) } }
                    .let {
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: { _: String?, documentKey: String ->
                                controller.navigate(LibraryContentsDestination(documentKey))
                            }.also { composer.updateRememberedValue(it) }
                    }
                    .let {
                        // The cast is unchecked: at run time only the Function2 interface is
                        // verified, so a slot value with other parameter types would fail only
                        // when it is called.
                        @Suppress("UNCHECKED_CAST")
                        (it as Function2<String?, String, Unit>)
                    }
                LibrarySearchScreen(destination, onBack, onView, composer, 0)
            }

            2 -> {
                val destination = entry.toRoute<LibraryContentsDestination>()
                val documentKey = destination.documentKey
                val onBack = composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            val value: () -> Unit = { controller.popBackStack() }
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                val onSection = composer.changedInstance(controller)
                    .let { c -> composer.changed(destination).let { it.or(c) } }
                    .let {
                        // onSection reads documentKey from the captured route and adds the chosen
                        // sectionId, reopening search limited to that section. For example,
                        // document key K and section S give LibrarySearchDestination(K, S).
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: { sectionId: String ->
                                controller.navigate(LibrarySearchDestination(destination.documentKey, sectionId))
                            }.also { composer.updateRememberedValue(it) }
                    }
                    .let {
                        @Suppress("UNCHECKED_CAST")
                        (it as Function1<String, Unit>)
                    }
                ContentsScreen(documentKey, onBack, onSection, composer, 0)
            }

            3 -> {
                // Only the document key is taken from the route; besides the back callback it is
                // the screen's only input.
                val documentKey = entry.toRoute<LibraryImportStatusDestination>().documentKey
                val onBack = composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            val value: () -> Unit = { controller.popBackStack() }
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                ImportStatusScreen(documentKey, onBack, composer, 0)
            }

            4 -> EditorScreen(
                entry.toRoute<ScenarioEditorDestination>().scenarioId,
                composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            val value: () -> Unit = { controller.popBackStack() }
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) },
                composer,
                0,
            )

            // History takes three callbacks in order: back, open a run, and open a scenario's
            // practice by id. Each sits in its own slot keyed on the controller only, since none
            // of them captures a route.
            5 -> HistoryScreen(
                composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            val value: () -> Unit = { controller.popBackStack() }
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) },
                composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            // NavigateLambda kind 8 expects a RunData and opens feedback for a
                            // finished run, practice otherwise.
                            val value = NavigateLambda(controller, 8)
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let {
                        @Suppress("UNCHECKED_CAST")
                        (it as Function1<RunData, Unit>)
                    },
                composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            // Kind 9 opens ScenarioPracticeDestination for the String id it
                            // receives.
                            val value = NavigateLambda(controller, 9)
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let {
                        @Suppress("UNCHECKED_CAST")
                        (it as Function1<String, Unit>)
                    },
                composer,
                0,
            )

            // Coverage has no route arguments, so the entry is not decoded in this branch.
            6 -> {
                val onBack = composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            val value: () -> Unit = { controller.popBackStack() }
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                CoverageScreen(
                    onBack,
                    composer.changedInstance(controller)
                        .let {
                            val rememberedValue = composer.rememberedValue()
                            if (it || rememberedValue === empty) {
                                // Kind 6 opens ScenarioDetailDestination for the given scenario
                                // id.
                                val value = NavigateLambda(controller, 6)
                                composer.updateRememberedValue(value); value
                            } else rememberedValue
                        }
                        .let {
                            @Suppress("UNCHECKED_CAST")
                            (it as Function1<String, Unit>)
                        },
                    composer,
                    0,
                )
            }

            7 -> CategoriesScreen(
                composer.changedInstance(controller)
                    .let {
                        val rememberedValue = composer.rememberedValue()
                        if (it || rememberedValue === empty) {
                            val value: () -> Unit = { controller.popBackStack() }
                            composer.updateRememberedValue(value); value
                        } else rememberedValue
                    }
                    .let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) },
                composer,
                0,
            )

            8 -> {
                // The report route is decoded and kept because onClose pops back to this same
                // route object.
                val designation = entry.toRoute<AssessmentReportDestination>()
                val attemptId = designation.attemptId
                val onBack = composer.changedInstance(controller).let {
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: { controller.popBackStack(); Unit }.also { composer.updateRememberedValue(it) }
                    }.let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                val onClose = composer.changedInstance(controller).let { i ->
                        composer.changed(designation).let { i.or(it) }
                    }.let {
                        // popBackStack with the route and inclusive = true removes the back-stack
                        // entry matching this report route together with everything above it. The
                        // captured designation is why this callback is also keyed on the route.
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: { controller.popBackStack(designation, inclusive = true); Unit }
                                .also { composer.updateRememberedValue(it) }
                    }.let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                AssessmentReportScreen(attemptId, onBack, onClose, composer, 0)
            }

            else -> {
                // Fallback for every other kind: the workspace for the draft named in the route.
                val designation = entry.toRoute<WorkspaceDestination>()
                val draftId = designation.draftId
                val onClose = composer.changedInstance(controller).let {
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: { controller.popBackStack(); Unit }.also { composer.updateRememberedValue(it) }
                    }.let { @Suppress("UNCHECKED_CAST") (it as Function0<Unit>) }
                // onCreated is NavigateLambda kind 0, which opens a workspace for the new id while
                // popping the existing workspace entry, so Back does not return to the workspace
                // it was created from. It captures no route, so it is keyed on the controller
                // alone.
                val onCreated = composer.changedInstance(controller).let {
                        composer.rememberedValue().takeUnless { value -> it || value === empty }
                            ?: NavigateLambda(controller, 0).also { composer.updateRememberedValue(it) }
                    }
                    .let {
                        @Suppress("UNCHECKED_CAST")
                        (it as Function1<String, Unit>)
                    }
                WorkspaceScreen(draftId, onClose, onCreated, composer, 0)
            }
        }
    }
}
