package app.gula.scenarios

import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.ScenarioCategory
import app.gula.engine.scenarios.ScoredCriterion
import app.gula.engine.scenarios.ScoredSheet
import app.gula.engine.scenarios.ScoredStep
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.StepMark
import app.gula.engine.scenarios.totals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** C6 sheet scoring and C10 categories: the rules under the Scenarios screens. */
class ScenarioRulesTest {
    private fun step(id: String, points: Int, na: Boolean = false) = ScoredStep(id, 1, null, id, id, points, na)

    private val sheet = ScoredSheet(
        manualId = "m", version = "1", title = "Sheet",
        steps = listOf(step("a", 2), step("b", 1, na = true), step("c", 3), step("d", 1)),
        criticals = listOf(ScoredCriterion("x", "Did harm"), ScoredCriterion("y", "No BSI")),
        totalPoints = 7, passingPoints = 5, results = listOf("Pass", "Fail"),
    )

    @Test
    fun editsKeepOnlyMarksTheSheetAllows() {
        val empty = SheetScore(sheet)
        // Above the step's points, N/A where it isn't allowed, unknown steps and results: no change.
        assertSame(empty, empty.edited(SheetScoreEdit.Mark("a", StepMark(points = 3))))
        assertSame(empty, empty.edited(SheetScoreEdit.Mark("c", StepMark.NOT_APPLICABLE)))
        assertSame(empty, empty.edited(SheetScoreEdit.Mark("zz", StepMark(points = 0))))
        assertSame(empty, empty.edited(SheetScoreEdit.Result("Maybe")))
        val marked = empty.edited(SheetScoreEdit.Mark("a", StepMark(points = 2)))
        assertEquals(StepMark(points = 2), marked.marks["a"])
        assertTrue(marked.edited(SheetScoreEdit.Mark("a", null)).isEmpty)
        // A row ticked then unticked with a blank rationale is dropped again.
        val ticked = empty.edited(SheetScoreEdit.Tick("x", true))
        assertEquals(setOf("x"), ticked.criticals.keys)
        assertTrue(ticked.edited(SheetScoreEdit.Tick("x", false)).criticals.isEmpty())
    }

    @Test
    fun totalsCountNotApplicableAsEarnedAndCriticalsWithoutRationaleAsFailures() {
        val score = SheetScore(
            sheet,
            // "d" holds a mark it can't hold: counted as unanswered.
            marks = mapOf("a" to StepMark(points = 1), "b" to StepMark.NOT_APPLICABLE, "d" to StepMark(points = 5)),
            criticals = mapOf(
                "x" to com(ticked = true, rationale = "  "),
                "y" to com(ticked = true, rationale = "gloves were on"),
            ),
        )
        val t = totals(score)
        assertEquals(2, t.points) // 1 earned on "a" + 1 for the N/A step "b"
        assertEquals(1, t.scoredSteps)
        assertEquals(1, t.notApplicableSteps)
        assertEquals(2, t.unscoredSteps) // "c" unmarked, "d" out of range
        assertEquals(listOf("x", "y"), t.ticked.map { (it as ScoredCriterion).criterionId })
        assertEquals(listOf("x"), t.tickedWithoutRationale.map { (it as ScoredCriterion).criterionId })
    }

    private fun com(ticked: Boolean, rationale: String) =
        app.gula.engine.scenarios.CriticalMark(ticked, rationale)

    @Test
    fun builtInCategoriesWinOverPackCategoriesWithTheSameSlug() {
        val catalog = CategoryCatalog(
            listOf(
                ScenarioCategory("cardiac", "Heart", CategoryGroup.OTHER, false),
                ScenarioCategory("water-rescue", "Water rescue", CategoryGroup.TRAUMA, false),
            ),
        )
        assertEquals("Cardiac", catalog.labelFor("cardiac"))
        assertEquals("Water rescue", catalog.labelFor("water-rescue"))
        assertEquals("not-a-category", catalog.labelFor("not-a-category"))
        assertEquals(1, catalog.all.count { it.slug == "cardiac" })
    }
}
