/*
 * Turns a screen callback's single argument into a navigation call. The kind fixed at construction
 * picks the destination type, and the argument, cast to String or RunData, becomes its key.
 * DestinationLambda stores instances of it as remembered callbacks and hands them to screens as
 * typed Function1 values.
 */
package app.gula.ui.navigation

import androidx.navigation.NavHostController
import app.gula.feature.library.LibraryContentsDestination
import app.gula.feature.library.LibraryImportStatusDestination
import app.gula.feature.library.LibrarySearchDestination
import app.gula.feature.scenarios.ScenarioDetailDestination
import app.gula.feature.scenarios.ScenarioEditorDestination
import app.gula.feature.scenarios.ScenarioFeedbackDestination
import app.gula.feature.scenarios.ScenarioPracticeDestination
import app.gula.feature.scenarios.data.RunData
import kotlin.jvm.functions.Function1

/** Navigates to the destination chosen by [kind], built from the callback argument. */
class NavigateLambda(private val controller: NavHostController, private val kind: Byte) : Function1<Any?, Unit> {

    /**
     * p0 is cast without a check, so a value of the wrong type throws ClassCastException. Only
     * kind 8 takes a RunData; every other kind takes a String.
     */
    override fun invoke(p0: Any?) {
        when (kind.toInt()) {
            // popUpTo with inclusive = true removes the top-most WorkspaceDestination entry and
            // everything above it before the new workspace is pushed.
            0 -> controller.navigate(
                WorkspaceDestination(p0 as String),
                { popUpTo<WorkspaceDestination> { inclusive = true } },
            )

            1 -> controller.navigate(LibrarySearchDestination(p0 as String, null))
            2 -> controller.navigate(LibraryContentsDestination(p0 as String))
            3 -> controller.navigate(LibraryImportStatusDestination(p0 as String))
            4 -> controller.navigate(ScenarioDetailDestination(p0 as String))
            5 -> controller.navigate(ScenarioPracticeDestination(p0 as String))
            6 -> controller.navigate(ScenarioDetailDestination(p0 as String))
            // launchSingleTop stops a second practice entry from being pushed when practice is
            // already on top.
            7 -> controller.navigate(ScenarioPracticeDestination(p0 as String), { launchSingleTop = true })
            // A finished run opens its feedback and an unfinished one resumes practice, both keyed
            // by runData.id.
            8 -> (p0 as RunData).let { runData ->
                controller.navigate(
                    if (runData.finished) ScenarioFeedbackDestination(runData.id) else ScenarioPracticeDestination(runData.id)
                )
            }

            9 -> controller.navigate(ScenarioPracticeDestination(p0 as String))
            10 -> controller.navigate(ScenarioDetailDestination(p0 as String))
            11 -> controller.navigate(ScenarioEditorDestination(p0 as String))
            12 -> controller.navigate(ScenarioPracticeDestination(p0 as String))
            13 -> controller.navigate(ScenarioEditorDestination(p0 as String))
            14 -> controller.navigate(WorkspaceDestination(p0 as String))
            // Every kind not listed, including negative bytes and values from 16 up, opens the
            // assessment report.
            15 -> controller.navigate(AssessmentChatDestination(p0 as String))
            else -> controller.navigate(AssessmentReportDestination(p0 as String))
        }
    }
}
