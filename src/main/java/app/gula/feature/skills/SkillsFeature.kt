package app.gula.feature.skills

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.gula.engine.assessment.AssessmentSheets
import app.gula.engine.contracts.SourceLink
import app.gula.feature.FeatureNavigator
import app.gula.feature.GulaFeature
import app.gula.feature.RailEntry
import app.gula.ui.assessment.SkillsManualContent
import app.gula.ui.navigation.HostFeatureNavigator

/**
 * The Skills module as a [GulaFeature]. It has no rail entry of its own. This module owns its
 * manual-content destination: a parameterised [SkillsManualDestination] route resolved against
 * the bundled sheets via [AssessmentSheets.all]. Skill links resolve into this owned graph.
 */
object SkillsFeature : GulaFeature {

    override fun getKey(): String = "skills"
    override fun getRailEntry(): RailEntry? = null

    /** A Skill link routes into this module's manual graph. */
    override fun destinationFor(link: SourceLink): Any? {
        val skill = link as? SourceLink.Skill ?: return null
        val ref = skill.reference ?: return null
        val manualId = ref.manual.manualId
        // A manual with no bundled sheet yields no destination, which also keeps the first call
        // below from throwing.
        if (AssessmentSheets.all.none { it.manualId == manualId }) return null
        // Step and criterion are validated against the bundled sheet; a step or criterion the
        // sheet does not name is dropped, and the criterion must belong to the validated step.
        val sheet = AssessmentSheets.all.first { it.manualId == manualId }
        // A non-numeric step id, or one the sheet lacks, becomes null; "03" matches step 3 and is
        // passed on as "3".
        val stepNumber = ref.stepId.toIntOrNull()
            ?.takeIf { number -> sheet.steps.any { it.number.toInt() == number } }
        // Kept only when a step survived and the sheet places this criterion in that same step.
        val criterionId = ref.criterionId
            ?.takeIf { stepNumber != null && sheet.stepOf(it)?.number?.toInt() == stepNumber }
        return SkillsManualDestination(sheet.manualId, stepId = stepNumber?.toString(), criterionId = criterionId)
    }

    override fun registerDestinations(builder: NavGraphBuilder, navigator: FeatureNavigator) {
        builder.composable<SkillsManualDestination> { entry ->
            val route = entry.toRoute<SkillsManualDestination>()
            // An id with no bundled sheet renders an empty destination instead of failing.
            val sheet = AssessmentSheets.all.firstOrNull { it.manualId == route.manualId }
            if (sheet != null) {
                // Back needs the navigator to be a HostFeatureNavigator; any other implementation
                // fails the cast when pressed.
                SkillsManualContent(
                    sheet,
                    { (navigator as HostFeatureNavigator).navController.popBackStack() },
                    route.stepId?.toIntOrNull(),
                    route.criterionId
                )
            }
        }
    }
}
