package app.gula.engine.scenarios

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ApprovalGate
import app.gula.engine.contracts.ContractProviders
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SourceKind
import app.gula.engine.contracts.TrustLevel
import app.gula.trustLevel

/**
 * The source pass: what a document can *say* about a scenario.
 *
 * Every citation [ScenarioRecord] holds is resolved through the book provider
 * and sorted into one of the states in [CitationState]. Every expected
 * priority is checked for whether it rests on the textbook or on another
 * kind of source. The skills steps a scenario names are resolved against the
 * skills sheet they point at; a step that is not on its sheet blocks approval.
 *
 * This check never sees an answer. It only knows whether the documents the
 * scenario cites exist and contain what is cited, and which priorities a
 * local protocol confirms.
 */
object ScenarioSourceCheck {

    /** Every book-backed citation a scenario makes, with where it is made. */
    fun citationUses(scenario: ScenarioRecord): List<Pair<BookReference, String>> = buildList {
        // Insertion order matters here. The scenario-level entries come first, so a reference also
        // cited there is attributed to "Scenario" in single-location issues.
        scenario.textbookReferences.forEach { add(it to "Scenario") }
        scenario.hiddenDiagnosis.references.forEach { add(it to "Hidden diagnosis") }
        scenario.findings.forEach { finding ->
            finding.references.forEach { add(it to "Finding ${finding.id}") }
        }
        scenario.conditionChanges.forEach { change ->
            change.findings.forEach { finding ->
                finding.references.forEach { add(it to "Change ${change.id}: finding ${finding.id}") }
            }
        }
        scenario.expectedPriorities.forEachIndexed { index, priority ->
            priority.references.forEach { add(it to "Priority ${index + 1}") }
            // A protocol source is checked like any other citation and is labelled with the same
            // priority number as the priority's own references.
            priority.protocolSource?.let { add(it to "Priority ${index + 1}") }
        }
        scenario.provenance.sources.forEach { add(it to "Scenario") }
    }

    /** Every skills step a scenario names, with where it is named. */
    fun skillUses(scenario: ScenarioRecord): List<Pair<SkillReference, String>> = buildList {
        scenario.skillsReferences.forEach { add(it to "Scenario") }
        scenario.findings.forEach { finding ->
            finding.skill?.let { add(it to "Finding ${finding.id}") }
        }
        scenario.conditionChanges.forEach { change ->
            change.findings.forEach { finding ->
                finding.skill?.let { add(it to "Change ${change.id}: finding ${finding.id}") }
            }
            (change.trigger as? ChangeTrigger.AfterIntervention)?.skill?.let { skill ->
                add(skill to "Change ${change.id}")
            }
            (change.trigger as? ChangeTrigger.IfNotDone)?.skill?.let { skill ->
                add(skill to "Change ${change.id}")
            }
        }
        scenario.expectedPriorities.forEachIndexed { index, priority ->
            priority.skill?.let { add(it to "Priority ${index + 1}") }
        }
    }

    suspend fun check(scenario: ScenarioRecord, providers: ContractProviders): SourceReport {
        // References are merged by stableKey, and the first use supplies the reference object.
        // usedBy keeps first-seen order with duplicates removed, so usedBy.first() in the per-item
        // issues names the earliest place in citationUses order.
        val citations = citationUses(scenario)
            .groupBy { it.first.stableKey }
            .values
            .map { uses -> citationStatus(uses.first().first, uses.map { it.second }.distinct(), providers) }

        val skillStatuses = skillUses(scenario)
            .groupBy { it.first.stableKey }
            .values
            .map { uses ->
                val reference = uses.first().first
                val usedBy = uses.map { it.second }.distinct()
                when {
                    // The clearly-fictional example sheet is not a real vocabulary.
                    reference.manual.manualId == "fictional-sample-sheet" ->
                        SkillStatus(reference, usedBy, SkillState.EXAMPLE)
                    else -> {
                        val sheet = providers.skills.sheet(reference.manual.manualId)
                        // A missing sheet and a missing step are kept apart. Only a step absent
                        // from a sheet that is present counts as a broken reference.
                        if (sheet == null) {
                            SkillStatus(reference, usedBy, SkillState.SHEET_NOT_AVAILABLE)
                        } else {
                            val step = providers.skills.step(reference)
                            if (step != null) {
                                SkillStatus(
                                    reference, usedBy, SkillState.FOUND,
                                    step,
                                    sheet.title,
                                    sheet.trustLevel(),
                                )
                            } else {
                                SkillStatus(
                                    reference, usedBy, SkillState.NOT_FOUND,
                                    sheetTitle = sheet.title,
                                    sheetTrust = sheet.trustLevel(),
                                )
                            }
                        }
                    }
                }
            }

        val issues = mutableListOf<ScenarioIssue>()

        // Unavailable and unscanned sources are each folded into one counted issue, because every
        // affected citation clears together once the import happens. NOT_FOUND gets one issue per
        // citation, since each needs its own correction.
        val unavailable = citations.filter { it.state == CitationState.BOOK_NOT_AVAILABLE }
        if (unavailable.isNotEmpty()) {
            issues += ScenarioIssue(
                IssueCode.SOURCE_NOT_AVAILABLE,
                CheckLevel.BLOCKS_APPROVAL,
                "Sources",
                "${count(unavailable.size, "cited passage")} ${if (unavailable.size == 1) "is" else "are"} in a book that isn't on this tablet yet. They can be checked once the textbook is imported in the Library.",
            )
        }
        val notScanned = citations.filter { it.state == CitationState.NOT_SCANNED }
        if (notScanned.isNotEmpty()) {
            issues += ScenarioIssue(
                IssueCode.SOURCE_NOT_SCANNED,
                CheckLevel.BLOCKS_APPROVAL,
                "Sources",
                "${count(notScanned.size, "cited page")} ${if (notScanned.size == 1) "isn't" else "aren't"} imported in the Library yet. They can be checked once those pages are scanned.",
            )
        }
        for (citation in citations.filter { it.state == CitationState.NOT_FOUND }) {
            issues += ScenarioIssue(
                IssueCode.SOURCE_NOT_FOUND,
                CheckLevel.BLOCKS_APPROVAL,
                citation.usedBy.first(),
                "The cited passage (${ReferenceLabels.short(citation.reference)}) can't be found in the book. Check the page and the quoted words.",
            )
        }

        // Only a textbook document backs a medical claim; a protocol or skills
        // page is a review signal, not a direct fail.
        scenario.expectedPriorities.forEachIndexed { index, priority ->
            priority.references.forEach { reference ->
                val kind = citations.find { it.reference.stableKey == reference.stableKey }?.documentKind
                // A null kind means no structure was read for this citation: it was an example, or
                // its book is not on the device. Those cases are reported elsewhere or not at all,
                // so no wrong-kind issue is raised for them.
                if (kind != null && kind != SourceKind.TEXTBOOK) {
                    issues += ScenarioIssue(
                        IssueCode.SOURCE_WRONG_KIND,
                        CheckLevel.REVIEW,
                        "Priority ${index + 1}",
                        "Rests on ${kind.kindName()}, not the textbook. The textbook is the medical reference; protocols only say what is authorized.",
                    )
                }
            }
        }
        scenario.hiddenDiagnosis.references.forEach { reference ->
            val kind = citations.find { it.reference.stableKey == reference.stableKey }?.documentKind
            if (kind != null && kind != SourceKind.TEXTBOOK) {
                issues += ScenarioIssue(
                    IssueCode.SOURCE_WRONG_KIND,
                    CheckLevel.REVIEW,
                    "Hidden diagnosis",
                    "Rests on ${kind.kindName()}, not the textbook.",
                )
            }
        }

        skillStatuses.filter { it.state == SkillState.SHEET_NOT_AVAILABLE }.let { missing ->
            if (missing.isNotEmpty()) {
                issues += ScenarioIssue(
                    IssueCode.SKILL_NOT_AVAILABLE,
                    CheckLevel.BLOCKS_APPROVAL,
                    "Skills references",
                    "${count(missing.size, "skills step")} ${if (missing.size == 1) "is" else "are"} on a sheet that isn't on this tablet yet.",
                )
            }
        }
        // A checked step on an unchecked sheet teaches through text nobody has
        // confirmed against the paper. NOT_FOUND is a hard broken reference.
        val uncheckedSheets = skillStatuses
            .filter { it.state == SkillState.FOUND &&
                (it.sheetTrust == TrustLevel.UNVERIFIED_SOURCE || it.sheetTrust == TrustLevel.UNSUPPORTED_DRAFT) }
            .mapNotNull { it.sheetTitle }
            .distinct()
        if (uncheckedSheets.isNotEmpty()) {
            issues += ScenarioIssue(
                IssueCode.SKILL_SHEET_UNCHECKED,
                CheckLevel.REVIEW,
                "Skills references",
                "The skills sheet (${uncheckedSheets.joinToString()}) isn't checked against the paper yet. Its steps are shown as the Skills section has them.",
            )
        }
        skillStatuses.filter { it.state == SkillState.NOT_FOUND }.forEach { status ->
            issues += ScenarioIssue(
                IssueCode.SKILL_NOT_FOUND,
                CheckLevel.BLOCKS_APPROVAL,
                status.usedBy.first(),
                "Skills step ${status.reference.stepId}${status.reference.criterionId?.let { " ($it)" } ?: ""} isn't on the current ${status.reference.manual.manualId} sheet.",
            )
        }

        return SourceReport(
            citations,
            skillStatuses,
            scenario.expectedPriorities.indices.filter {
                // These are the indices of the priorities whose protocol confirmation passes the
                // approval gate, not the priorities themselves.
                ApprovalGate.confirmsLocalProtocol(providers.books, scenario.expectedPriorities[it])
            }.toSet(),
            issues,
        )
    }

    /** One citation, resolved — or not — against the local providers. */
    suspend fun citationStatus(
        reference: BookReference,
        usedBy: List<String>,
        providers: ContractProviders,
    ): CitationStatus {
        if (reference.document.documentId == "fictional-sample-book") {
            return CitationStatus(reference, usedBy, CitationState.EXAMPLE)
        }
        val document = providers.books.structure(reference.document)
            ?: return CitationStatus(reference, usedBy, CitationState.BOOK_NOT_AVAILABLE)
        val resolved = providers.books.resolve(reference)
        // An exact-page citation whose page has not been imported is not an ID
        // that failed to resolve; it names a page that is not in the book yet.
        // Section-level citations still use the ID contract below.
        val citedPage = resolved?.reference?.page ?: reference.page
        // A failed resolve is reported as NOT_SCANNED only when the citation names a page and that
        // page is absent. If the page exists but the reference still does not resolve, it falls
        // through to NOT_FOUND, and a section-level citation without a page always does.
        if (resolved == null && citedPage != null && providers.books.page(reference.document, citedPage) == null) {
            return CitationStatus(reference, usedBy, CitationState.NOT_SCANNED,
                documentKind = document.kind)
        }
        // The resolved section ID is preferred over the cited one when looking up simplified
        // sections.
        val originalSection = resolved?.reference?.sectionId ?: reference.sectionId
        return CitationStatus(
            reference, usedBy,
            // An unresolved reference only says that its ID does not resolve
            // in this local document.
            if (resolved != null) CitationState.RESOLVED else CitationState.NOT_FOUND,
            resolved,
            document.kind,
            simplified = originalSection?.let {
                providers.simplified.forOriginal(reference.document, it)
            }.orEmpty(),
            // The excerpt carries the trust level of its page's provenance.
            pageTrust = if (resolved != null && citedPage != null) {
                providers.books.page(reference.document, citedPage)?.let { trustLevel(it.provenance) }
            } else {
                null
            },
        )
    }

    /** "1 cited passage", "2 cited pages" — count noun, for the teacher's words. */
    fun count(n: Int, noun: String): String =
        if (n == 1) "1 $noun" else "$n ${"${noun}s"}"

    /** How a citation lands in the teacher's words. */
    fun SourceKind.kindName(): String = when (this) {
        SourceKind.TEXTBOOK -> "the textbook"
        SourceKind.SKILLS_MANUAL -> "a skills manual page"
        SourceKind.LOCAL_PROTOCOL -> "a local protocol page"
    }
}
