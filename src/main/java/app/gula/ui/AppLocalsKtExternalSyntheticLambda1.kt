// HashSetSerializer and ObjectSerializer are published-internal in kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gula.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import app.gula.engine.assessment.AnsweredBy
import app.gula.engine.assessment.AssessmentSection
import app.gula.engine.assessment.CriticalCriterion
import app.gula.engine.assessment.MedicalAssessmentRubric
import app.gula.engine.assessment.TraumaAssessmentRubric
import app.gula.engine.assessment.TraumaCriterion
import app.gula.engine.assessment.TraumaSection
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.OrderingConstraint
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.RuleAuthority
import app.gula.engine.contracts.SkillCriterion
import app.gula.engine.contracts.SkillPhase
import app.gula.engine.contracts.SkillQuestion
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillScoring
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.SafeSkills
import app.gula.engine.simplified.EssentialPoint
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewEvent
import app.gula.engine.simplified.ReviewedText
import app.gula.engine.simplified.WaivedNumber
import app.gula.engine.skills.MedicalSkillsSheet
import app.gula.engine.skills.PacketScoring
import app.gula.engine.skills.SkillsPacket
import app.gula.engine.skills.TraumaSkillsSheet
import app.gula.feature.library.LibraryHomeDestination
import app.gula.feature.scenarios.ScenarioCategoriesDestination
import app.gula.feature.scenarios.ScenarioCoverageDestination
import app.gula.feature.scenarios.ScenarioHistoryDestination
import app.gula.feature.scenarios.ScenarioLibraryDestination
import app.gula.feature.simplified.ui.SimplifiedLibraryDestination

import java.time.LocalDate

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.ObjectSerializer

/** Shared factory for several lambdas; [classId] selects which one runs. */
class AppLocalsKtExternalSyntheticLambda1(@JvmField val classId: Byte) : () -> Any? {

    /**
     * Each call builds a new value for the branch chosen by classId, so callers holding one
     * instance get a fresh state holder or serializer every time.
     */
    override fun invoke(): Any? {
        // The Byte is widened to Int for matching; any id without its own branch, including
        // negatives, falls through to the final branch.
        return when (classId.toInt()) {
            // Repeats the missing-provider failure used for the app container local, so this
            // branch never returns.
            0 -> throw IllegalStateException("AppContainer not provided")
            1 -> ReviewAction.createSerializer()
            2 -> ReviewAction.serializer()
            // Decoding through HashSetSerializer collapses duplicate elements and keeps no
            // guaranteed order.
            3 -> HashSetSerializer(ReviewedText.serializer())
            4 -> HashSetSerializer(ReviewEvent.serializer())
            5 -> HashSetSerializer(String.serializer())
            6 -> HashSetSerializer(EssentialPoint.serializer())
            7 -> HashSetSerializer(WaivedNumber.serializer())
            8 -> HashSetSerializer(SkillReference.serializer())
            // The serializer for a singleton object takes its serial name, the instance itself and
            // an empty annotation array, so decoding returns that same instance.
            9 -> ObjectSerializer("app.gula.feature.library.LibraryHomeDestination", LibraryHomeDestination, emptyArray())
            // Typed as Any? so the holder starts empty and can later take any value; branch 12
            // builds an identical but separate holder.
            10 -> mutableStateOf<Any?>(null)
            11 -> mutableStateOf("")
            12 -> mutableStateOf<Any?>(null)
            13 -> mutableStateOf(false)
            // Yields Unit, so the caller gets no usable value from this branch, as with branch 22.
            14 -> Unit
            15 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioCategoriesDestination", ScenarioCategoriesDestination, emptyArray())
            16 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioCoverageDestination", ScenarioCoverageDestination, emptyArray())
            17 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioHistoryDestination", ScenarioHistoryDestination, emptyArray())
            18 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioLibraryDestination", ScenarioLibraryDestination, emptyArray())
            // Uses the system clock and default time zone at the moment of the call and returns
            // the ISO year-month-day text.
            19 -> LocalDate.now().toString()
            20 -> mutableStateOf("")
            // The holder starts on the MEDICAL group until something writes another value.
            21 -> mutableStateOf(CategoryGroup.MEDICAL)
            22 -> Unit
            23 -> mutableStateOf(false)
            24 -> mutableStateOf("")
            25 -> ObjectSerializer("app.gula.feature.simplified.ui.SimplifiedLibraryDestination", SimplifiedLibraryDestination, emptyArray())
            // Body 26 (the skills provider over the medical and trauma sheets) moved to app/gula/feature/skills/SkillsContainer.kt.
            27 -> mutableStateOf(false)
            // Same starting value as branches 13, 23 and 27, each call still giving its own
            // holder; the else branch uses an int state holder starting at -1.
            28 -> mutableStateOf(false)
            else -> mutableIntStateOf(-1)
        }
    }
}
