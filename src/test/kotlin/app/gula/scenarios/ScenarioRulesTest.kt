/*
 * Exercises the pure rules behind the Scenarios screens with hand-built fixtures and no Android
 * runtime: sheet-score edits and totals, the category catalog, validation levels, random-pick
 * eligibility, the coverage report, authoring stages, JSON decoding of scenario files and the
 * editing form's conversion to a record. The shared `sheet` fixture and the `step` and `record`
 * helpers feed several tests. Each test builds its own score, records or form from them, so no
 * state carries over from one test to the next.
 */
package app.gula.scenarios

import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ContentVersion
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.DispatchInfo
import app.gula.engine.contracts.HiddenDiagnosis
import app.gula.engine.contracts.PatientDetails
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.contracts.VitalsSnapshot
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CheckLevel
import app.gula.engine.scenarios.CriticalMark
import app.gula.engine.scenarios.IssueCode
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.ScenarioCategory
import app.gula.engine.scenarios.ScoredCriterion
import app.gula.engine.scenarios.ScoredSheet
import app.gula.engine.scenarios.ScoredStep
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.StepMark
import app.gula.engine.scenarios.totals
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.RejectReason
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.scenarios.AuthoringStage
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioIssue
import app.gula.engine.scenarios.eligible
import app.gula.engine.scenarios.FormError
import app.gula.engine.scenarios.`FormResult$Invalid`
import app.gula.engine.scenarios.`FormResult$Ok`
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.scenarios.TriggerKind
import app.gula.engine.scenarios.SimilarPair
import app.gula.feature.scenarios.data.StoredScenario
import app.gula.feature.scenarios.ui.coverageReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Validation, sheet scoring and categories: the rules under the Scenarios screens. */
class ScenarioRulesTest {
    /**
     * Builds a step whose id also fills two of its text slots. `points` is the most the step can
     * earn and `na` says whether it may be marked not applicable, as the edit and totals tests
     * below rely on.
     */
    private fun step(id: String, points: Int, na: Boolean = false) = ScoredStep(id, 1, null, id, id, points, na)

    /**
     * The four steps are worth 2, 1, 3 and 1, so the 7 that follows equals their sum. Only "b"
     * takes N/A, and "Pass" and "Fail" are the only results an edit may choose.
     */
    private val sheet = ScoredSheet("m", "1", "Sheet", listOf(step("a", 2), step("b", 1, na = true), step("c", 3), step("d", 1)),
        listOf(ScoredCriterion("x", "Did harm"), ScoredCriterion("y", "No BSI")), 7, 5, results = listOf("Pass", "Fail"))

    @Test
    fun editsKeepOnlyMarksTheSheetAllows() {
        // Starts with no marks, no criticals and no result.
        val empty = SheetScore(sheet)
        // Above the step's points, N/A where it isn't allowed, unknown steps and results: no change.
        assertSame(empty, empty.edited(SheetScoreEdit.Mark("a", StepMark(points = 3))))
        assertSame(empty, empty.edited(SheetScoreEdit.Mark("c", StepMark.NOT_APPLICABLE)))
        assertSame(empty, empty.edited(SheetScoreEdit.Mark("zz", StepMark(points = 0))))
        assertSame(empty, empty.edited(SheetScoreEdit.Result("Maybe")))
        // The bound is inclusive: 2 on step "a" (worth 2) is stored, while 3 was refused above.
        assertEquals(mapOf("a" to StepMark(points = 2)), empty.edited(SheetScoreEdit.Mark("a", StepMark(points = 2))).marks)
        // A row ticked then unticked with a blank rationale is dropped again.
        val ticked = empty.edited(SheetScoreEdit.Tick("x", true))
        assertEquals(setOf("x"), ticked.criticals.keys)
        assertTrue(ticked.edited(SheetScoreEdit.Tick("x", false)).criticals.isEmpty())
    }

    @Test
    fun totalsCountNotApplicableAsEarnedAndCriticalsWithoutRationaleAsFailures() {
        // Built directly rather than through edited, so it can hold a mark an edit would refuse
        // and show how totals treats it.
        val score = SheetScore(
            sheet,
            // "d" holds a mark it can't hold: counted as unanswered.
            marks = mapOf("a" to StepMark(points = 1), "b" to StepMark.NOT_APPLICABLE, "d" to StepMark(points = 5)),
            criticals = mapOf(
                "x" to CriticalMark(ticked = true, rationale = "  "), "y" to CriticalMark(true, "gloves were on"),
            ),
        )
        val t = totals(score)
        // 1 earned on "a" + 1 for the N/A step "b"; "c" unmarked and "d" out of range are unscored.
        assertEquals(listOf(2, 1, 1, 2), listOf(t.points, t.scoredSteps, t.notApplicableSteps, t.unscoredSteps))
        // Both ticked criteria are listed in the sheet's order, whatever their rationale.
        assertEquals(listOf("x", "y"), t.ticked.map { (it as ScoredCriterion).criterionId })
        // A rationale of only spaces counts as none, so "x" fails while "y", with real text, does
        // not.
        assertEquals(listOf("x"), t.tickedWithoutRationale.map { (it as ScoredCriterion).criterionId })
    }

    @Test
    fun builtInCategoriesWinOverPackCategoriesWithTheSameSlug() {
        // The pack brings its own "cardiac", labelled "Heart", plus a slug the built-ins lack.
        val catalog = CategoryCatalog(listOf(ScenarioCategory("cardiac", "Heart", CategoryGroup.OTHER, false),
            ScenarioCategory("water-rescue", "Water rescue", CategoryGroup.TRAUMA, false)))
        // Traced: "cardiac" gets the built-in "Cardiac" rather than the pack's "Heart",
        // "water-rescue" takes its pack label, and a slug no catalog knows comes back as itself.
        assertEquals(listOf("Cardiac", "Water rescue", "not-a-category"), listOf("cardiac", "water-rescue", "not-a-category").map(catalog::labelFor))
        // The clash leaves a single "cardiac" entry in all, not one from each source.
        assertEquals(1, catalog.all.count { it.slug == "cardiac" })
    }

    @Test
    fun validationBlocksContradictionsAndSortsBlockersFirst() {
        // The fixture stacks odd inputs: a title of one space, and a male patient with a labour
        // dispatch and an obstetrics category. It also has a 30-year-old tagged pediatric, an
        // unknown slug, a pulse of 0 beside a 90/60 pressure, an SpO2 of 95 and an empty second
        // diagnosis field.
        val record = ScenarioRecord(
            id = "scn-0001", title = " ", classification = ScenarioClass.MEDICAL,
            categories = listOf("pediatric", "obstetrics", "no-such-slug"), difficulty = Difficulty.STANDARD,
            dispatch = DispatchInfo("Woman in labour"), hiddenDiagnosis = HiddenDiagnosis("Imminent delivery", ""),
            patient = PatientDetails(ageYears = 30, sex = ScenarioSex.MALE, chiefComplaint = "Pain"),
            vitals = listOf(VitalsSnapshot(id = "v1", label = "initial", systolic = 90, diastolic = 60, pulse = 0, spo2Percent = 95)),
            provenance = Provenance(ContentOrigin.OWNER), version = ContentVersion(1, "2026-01-01"),
        )
        // The default catalog holds no pack categories, so "no-such-slug" has nothing to resolve
        // against.
        val issues = ScenarioValidator.validate(record, CategoryCatalog())
        // Returns a list, so each assertion also fails if a code is reported twice or not at all.
        fun level(code: IssueCode) = issues.filter { it.code == code }.map { it.level }
        assertEquals(listOf(CheckLevel.BLOCKS_APPROVAL), level(IssueCode.MISSING_TITLE))
        assertEquals(listOf(CheckLevel.BLOCKS_APPROVAL), level(IssueCode.SEX_CONTRADICTION))
        assertEquals(listOf(CheckLevel.BLOCKS_APPROVAL), level(IssueCode.VITAL_CONTRADICTION))
        // The last three codes come back at the softer REVIEW level, not as blockers.
        assertEquals(listOf(CheckLevel.REVIEW), level(IssueCode.AGE_CATEGORY_MISMATCH))
        assertEquals(listOf(CheckLevel.REVIEW), level(IssueCode.UNKNOWN_CATEGORY))
        assertEquals(listOf(CheckLevel.REVIEW), level(IssueCode.SPO2_CONDITION_MISSING))
    }

    /**
     * Each record is owner-verified and titled after its id, with dispatch, diagnosis and
     * complaint filled in. Only the id, status and categories vary between callers.
     */
    private fun record(id: String, status: ReviewStatus, vararg categories: String) = ScenarioRecord(
        id = id, title = id, classification = ScenarioClass.MEDICAL, categories = categories.toList(), difficulty = Difficulty.STANDARD,
        dispatch = DispatchInfo("d"), hiddenDiagnosis = HiddenDiagnosis("x", "y"), patient = PatientDetails(chiefComplaint = "c"),
        status = status, provenance = Provenance(ContentOrigin.OWNER, VerificationStatus.OWNER_VERIFIED), version = ContentVersion(1, "2026-01-01"),
    )

    @Test
    fun randomPickTakesApprovedScenariosWithAnEnabledCategory() {
        // Four records: two approved (one of them also respiratory), one in review with no
        // categories, and one retired.
        val records = listOf(
            record("scn-0001", ReviewStatus.APPROVED, "cardiac", "respiratory"), record("scn-0002", ReviewStatus.APPROVED, "cardiac"),
            record("scn-0003", ReviewStatus.IN_REVIEW), record("scn-0004", ReviewStatus.RETIRED),
        )
        // Every case passes {"cardiac"} as the category set; only the options and the completed
        // set change.
        fun ids(options: RandomOptions, completed: Set<String> = emptySet()) = eligible(records, setOf("cardiac"), options, completed).map { it.id }
        // Only 0001 comes back by default. 0002, whose one category is cardiac, is left out, while
        // 0001, which also has respiratory, stays, and the two unapproved records are skipped.
        assertEquals(listOf("scn-0001"), ids(RandomOptions()))
        // Allowing unapproved records brings in 0003, which has no categories at all, but never
        // the retired 0004.
        assertEquals(listOf("scn-0001", "scn-0003"), ids(RandomOptions(includeUnapproved = true)))
        // skipCompleted drops 0001 because it is in the completed set.
        assertEquals(listOf("scn-0003"), ids(RandomOptions(includeUnapproved = true, skipCompleted = true), setOf("scn-0001")))
    }

    @Test
    fun coverageLeavesOutRetiredAndExamples_reportsBuiltInGapsAndThinCategories_andPairsLookAlikes() {
        // A draft record like the others but with FICTIONAL_EXAMPLE origin.
        val example = record("scn-0006", ReviewStatus.DRAFT, "poisoning").let { it.copy(provenance = it.provenance.copy(origin = ContentOrigin.FICTIONAL_EXAMPLE)) }
        // 0003 and 0004 differ in diagnosis and age but have near-identical titles. 0001 and 0002
        // share cardiac but differ in status and difficulty.
        val records = listOf(
            record("scn-0001", ReviewStatus.APPROVED, "cardiac", "respiratory"),
            record("scn-0002", ReviewStatus.DRAFT, "cardiac").copy(difficulty = Difficulty.CHALLENGING),
            record("scn-0003", ReviewStatus.DRAFT).copy(title = "Cardiac arrest, elderly", hiddenDiagnosis = HiddenDiagnosis("Stroke", "y")),
            record("scn-0004", ReviewStatus.DRAFT).copy(title = "cardiac arrest, elderly man", hiddenDiagnosis = HiddenDiagnosis("Sepsis", "y"),
                patient = PatientDetails(ageYears = 70, chiefComplaint = "c")),
            record("scn-0005", ReviewStatus.RETIRED, "burns"), example,
        )
        val custom = ScenarioCategory("custom-x", "Custom", CategoryGroup.OTHER, false)
        // Wraps each record in a StoredScenario and adds one custom category to the built-ins.
        val report = coverageReport(records.map { StoredScenario(it.id, 1, it, null) }, CategoryCatalog(listOf(custom)), emptyList())
        // Six records minus the retired 0005 and the example 0006 gives 4. Only 0001 is approved.
        // 0003 and 0004 have no categories, giving 2.
        assertEquals(listOf(4, 1, 2), listOf(report.total, report.approved, report.uncategorized))
        // Built-in categories without a scenario are gaps; a custom one never is.
        val missing = report.missing.map { it.slug }
        // burns and poisoning count as missing because their only records, the retired one and the
        // example, are both left out.
        assertTrue("burns" in missing && "poisoning" in missing && "cardiac" !in missing && "custom-x" !in missing)
        // respiratory is thin with its one scenario; cardiac, with two, is not.
        assertEquals(listOf("respiratory"), report.thin.map { it.slug })
        // 0001 and 0002 pair on cardiac and the default age despite their different difficulty.
        // 0003 and 0004 pair on titles that differ only in case and a trailing word, despite
        // different diagnoses and ages.
        assertEquals(
            listOf(SimilarPair("scn-0001", "scn-0002", "Same condition and age group"), SimilarPair("scn-0003", "scn-0004", "Very similar titles")),
            report.similar,
        )
    }

    @Test
    fun stageFollowsStatusAndBlockingSourceIssues() {
        // Both issues block approval; only the code tells them apart.
        val source = ScenarioIssue(IssueCode.SOURCE_UNVERIFIED, CheckLevel.BLOCKS_APPROVAL, "Sources", "")
        val other = ScenarioIssue(IssueCode.MISSING_TITLE, CheckLevel.BLOCKS_APPROVAL, "Title", "")
        // The source issue decides the stage even though another blocker comes first in the list.
        assertEquals(AuthoringStage.NEEDS_SOURCE_VERIFICATION, AuthoringStage.of(ReviewStatus.IN_REVIEW, listOf(other, source)))
        assertEquals(AuthoringStage.NEEDS_CLINICAL_REVIEW, AuthoringStage.of(ReviewStatus.IN_REVIEW, listOf(other)))
        // A draft stays DRAFT even with a blocking source issue.
        assertEquals(AuthoringStage.DRAFT, AuthoringStage.of(ReviewStatus.DRAFT, listOf(source)))
        assertEquals(AuthoringStage.ARCHIVED, AuthoringStage.of(ReviewStatus.RETIRED, emptyList()))
    }

    @Test
    fun scenarioFilesWithUnknownKeysOrANewerVersionAreRejected() {
        // First a round trip: the encoder's own output, checked against the "gula.scenario" schema
        // name, decodes as Ok.
        val text = ContractJson.encode(ScenarioRecord.serializer(), record("scn-0001", ReviewStatus.DRAFT))
        assertTrue(ContractJson.decode(text, "gula.scenario", ScenarioRecord.serializer()) is DecodeResult.Ok)
        // replaceFirst touches only the outer object's opening brace, adding one unknown top-level
        // key.
        val unknown = ContractJson.decode(text.replaceFirst("{", "{\"extra\":1,"), "gula.scenario", ScenarioRecord.serializer())
        assertEquals(RejectReason.INVALID, (unknown as DecodeResult.Rejected).reason)
        // The pattern matches the compact form the encoder writes. Had it matched nothing, the
        // decode would succeed and the cast below would throw instead.
        val newer = ContractJson.decode(text.replace("\"schemaVersion\":1", "\"schemaVersion\":2"), "gula.scenario", ScenarioRecord.serializer())
        assertEquals(RejectReason.NEWER_VERSION, (newer as DecodeResult.Rejected).reason)
    }

    @Test
    fun formIdsSkipTakenOnes_toRecordReportsEveryBadFieldInOnePass_andARecordComesBackWhole() {
        // Adds finding ids f1 and f2, vitals v1, change ids c1 and c2, and one feedback question,
        // all with default fields.
        var form = ScenarioForm.of(record("scn-0001", ReviewStatus.DRAFT)).addFinding().addFinding().addVitals().addChange().addChange().addQuestion()
        // A freed finding id is taken again; a change id follows the highest one left.
        form = form.copy(findings = form.findings.drop(1), changes = form.changes.drop(1)).addFinding().addChange()
        // f1 was dropped and then reused, and the new finding goes to the end, after f2.
        assertEquals(listOf("f2", "f1"), form.findings.map { it.id })
        // c1 was dropped, and the next change takes c3, one past c2, not the freed c1.
        assertEquals(listOf("c2", "c3"), form.changes.map { it.id })
        // Findings in a change count with the form's own.
        assertEquals("f3", form.addFinding(form.changes[0]).findings.single().id)
        // Each copied field breaks one rule, and the still-blank vitals label breaks another.
        val bad = form.copy(
            ageYears = "old",
            vitals = listOf(form.vitals[0].copy(spo2 = "101", byPalpation = true, diastolic = "60")),
            changes = listOf(form.changes[0].copy(trigger = TriggerKind.AFTER_MINUTES)),
            feedbackFields = listOf(form.feedbackFields[0].copy(id = "Q 1")),
        )
        // All six errors come in one result, ordered patient, vitals set, change, feedback field.
        // Each is keyed by the id of the part at fault, even the bad id "Q 1" itself.
        assertEquals(
            listOf(
                FormError("patient", "Age must be a whole number"),
                FormError("v1", "give the set a label (\"initial\", \"on reassessment\")"),
                FormError("v1", "a palpated pressure has no diastolic"),
                FormError("v1", "SpO2 must be between 0 and 100"),
                FormError("c2", "say after how many minutes it happens"),
                FormError("Q 1", "feedback field ids are slugs"),
            ),
            (bad.toRecord() as `FormResult$Invalid`).errors,
        )
        // With the vitals gone, their label error goes too. Only the scenario-level error for a
        // tag with spaces and capitals is left.
        assertEquals(listOf(FormError("scenario", "categories and tags are slugs")),
            (form.copy(vitals = emptyList(), tags = "Not a slug").toRecord() as `FormResult$Invalid`).errors)
        // Mends the label and fills the values whose conversion is checked below.
        val good = form.copy(
            vitals = listOf(form.vitals[0].copy(label = "initial", glucose = "HI", systolic = "120", diastolic = "80")),
            hazards = "ice\n\n  wires ", weightLb = "154", tags = "fall, ladder",
        )
        val saved = (good.toRecord() as `FormResult$Ok`).record
        // Hazards split on newlines, with blank lines dropped and spaces trimmed, so "ice\n\n
        // wires " becomes two entries.
        assertEquals(listOf("ice", "wires"), saved.scene.hazards)
        // Tags split on commas and are trimmed.
        assertEquals(listOf("fall", "ladder"), saved.tags)
        // A non-numeric glucose reading is kept as text.
        assertEquals("HI", saved.vitals.single().bloodGlucoseText)
        // Pounds convert to kilograms: 154 × 0.4536 ≈ 69.85, within the 0.01 tolerance.
        assertEquals(69.85, saved.patient.weightKg!!, 0.01)
        // Turning the saved record back into a form and converting it again yields an equal
        // record.
        assertEquals(saved, (ScenarioForm.of(saved).toRecord() as `FormResult$Ok`).record)
    }
}
