package app.gula.ui.home

import app.gula.data.AttemptData
import app.gula.data.DraftFilter
import app.gula.data.GulaSettings
import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.DictionaryEntryRow
import app.gula.data.db.Draft
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.db.StyleExample
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.dictionary.DictionarySuggestions
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.ichart.IchartSection
import app.gula.engine.model.FactCategory
import app.gula.engine.model.SourceSpan
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.UnusedText
import app.gula.engine.scenarios.AgeBand
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CategoryCount
import app.gula.engine.scenarios.ConditionCount
import app.gula.engine.scenarios.CoverageReport
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.engine.scenarios.SimilarPair
import app.gula.engine.scenarios.SkillCount
import app.gula.engine.style.StylePreference
import app.gula.engine.style.StyleProfile
import app.gula.engine.style.StyleSuggestion
import app.gula.engine.style.WritingAnalysis
import app.gula.engine.style.WritingProfile
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.StoredScenario
import app.gula.feature.scenarios.ui.CategoriesUiState
import app.gula.ui.dictionary.DictionaryUiState
import app.gula.ui.dictionary.EntryRowState
import app.gula.ui.style.PastPcrRow
import app.gula.ui.style.StyleUiState
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.text.Regex

// homeState (the drafts home) moved to HomeViewModel.kt.

internal fun homeDictionaryState(
    rows: List<DictionaryEntryRow>,
    rejected: Set<String>,
    answers: List<Map<String, String>>,
): DictionaryUiState {
    val entries = rows.map {
        // An unknown category code becomes null instead of failing.
        val category = it.category?.let { code ->
            FactCategory.entries.firstOrNull { entryCategory -> entryCategory.code == code }
        }
        DictionaryEntry(it.phrase, it.meaning, category, it.enabled)
    }
    val dictionary = PersonalDictionary.of(entries)
    // zip pairs each row with the entry built from it; map kept the order and length.
    val rowStates = rows.zip(entries) { entity, entry ->
        EntryRowState(
            entity.id,
            entity.phrase,
            entity.meaning,
            entry.category,
            entity.enabled,
            PersonalDictionary.use(entry.copy(enabled = true)),
            entity.origin == "suggested",
        )
    }
    // Answers to "q:" questions, grouped by question, one set of values per draft
    val recurring = answers.flatMap { draft ->
        draft.entries
            .filter { (key, value) -> key.startsWith("q:") && value != "ask" }
            .groupBy { (key, _) -> key.removePrefix("q:").substringBefore('#') }
            .mapValues { (_, value) -> value.map { it.value }.toSet() }
            .toList()
    }.groupBy({ it.first }, { it.second })
    // values holds one set per draft, so the answer must be the single value across every draft,
    // and values.size is the number of drafts that asked the question. Conflicting answers across
    // drafts, or no non-"ask" answer, give no suggestion.
    val suggestions = recurring.mapNotNull { (phrase, values) ->
        val value = values.flatten().toSet().singleOrNull() ?: return@mapNotNull null
        val ambiguous = PersonalDictionary.AMBIGUOUS[phrase]
        if (ambiguous == null || values.size < 2 || value !in ambiguous || phrase in dictionary.answers) {
            return@mapNotNull null
        }
        val normalisedPhrase = phrase.uppercase(Locale.ROOT)
        // Rejection keys are trimmed and lowercased, so the uppercasing above does not affect
        // matching.
        val rejectionKey =
            "${normalisedPhrase.trim().lowercase(Locale.ROOT)}=${value.trim().lowercase(Locale.ROOT)}"
        if (rejectionKey in rejected) {
            return@mapNotNull null
        }
        DictionarySuggestion(
            normalisedPhrase,
            value,
            EntryUse.AsAnswer(phrase, value),
            "You answered “$normalisedPhrase” as $value in ${values.size} drafts.",
            null,
        )
    }
    return DictionaryUiState(rowStates, suggestions.sortedBy { it.phrase }, false)
}

/**
 * Suggests style preferences from before-and-after edits of completed PCRs
 * and from the forms used in imported past PCRs.
 */
internal fun homeStyleState(
    settings: GulaSettings,
    edits: List<Pair<String, String>>,
    examples: List<StyleExample>,
): StyleUiState {
    val rejected = settings.styleRejected
    val profile = StyleProfile.ofCodes(settings.stylePreferences)
    val texts = examples.map { it.text }

    val redSuggestions = StylePreference.entries.mapNotNull { candidate ->
        val enabled = !profile.contains(candidate)
        var totalChanges = 0
        var draftsChanged = 0
        var documented = 0
        edits.forEach { (before, after) ->
            val changes = countSubstitution(candidate, enabled, before, after)
            totalChanges += changes.first
            documented += changes.second
            if (changes.first > 0) draftsChanged++
        }
        // At least 3 changes across at least 2 PCRs, and more changes than leftover old forms.
        // Example: 4 changes in 3 PCRs with 4 old forms still present is dropped.
        if (totalChanges < 3 || draftsChanged < 2 || totalChanges <= documented) return@mapNotNull null
        val direction = if (enabled) "You made this change " else "You undid this style "
        StyleSuggestion(
            candidate,
            enabled,
            "$direction$totalChanges times in $draftsChanged completed PCRs.",
        ).takeIf { it.key !in rejected }
    }

    val manualSuggestions = texts
        .filter { it.isNotBlank() }
        .takeIf { it.size >= 2 }
        ?.let { drafts ->
            StylePreference.entries.mapNotNull { candidate ->
                val measured = drafts.map { countForms(candidate, it) }
                val theirPlain = measured.sumOf { it.first }
                val theirStyle = measured.sumOf { it.second }
                val enabled = !profile.contains(candidate)
                // When enabled, the first count is the written form the preference would adopt;
                // otherwise the roles swap, so the first count is always the form being suggested
                // and the third counts the PCRs using it.
                val counts = if (enabled) {
                    Triple(theirPlain, theirStyle, measured.count { it.first > 0 })
                } else {
                    Triple(theirStyle, theirPlain, measured.count { it.second > 0 })
                }
                // The suggested form needs at least 5 uses, in at least 2 PCRs, and at least three
                // times the other form. Example: 6 against 2 passes, 6 against 3 does not.
                if (counts.first < 5 || counts.third < 2 || counts.first < counts.second * 3) return@mapNotNull null
                StyleSuggestion(
                    candidate,
                    enabled,
                    "Your ${drafts.size} past PCRs use this form ${counts.first} times and the other ${counts.second} times.",
                ).takeIf { it.key !in rejected }
            }
        }
        .orEmpty()

    // Edit-based suggestions come first, so they win over past-PCR suggestions with the same key.
    val suggestions = (redSuggestions + manualSuggestions).distinctBy { it.key }
    val sources = examples.map {
        PastPcrRow(
            it.id,
            it.importedAt,
            it.text.split(Regex("\\s+")).count { word -> word.isNotBlank() },
            it.source,
        )
    }
    return StyleUiState(
        false,
        profile,
        suggestions,
        edits.size,
        sources,
        if (texts.isEmpty()) null else writingProfile(texts),
    )
}

/**
 * Counts, for one edit, how often the change towards the suggested form was made
 * and how often the form it replaces was left in the edited text.
 */
private fun countSubstitution(
    preference: StylePreference,
    toWritten: Boolean,
    reviewed: String,
    manual: String,
): Pair<Int, Int> {
    // Headings count sections present, not occurrences. A change is a long "letter – title"
    // heading in the reviewed text becoming a line starting "letter:" in the edited text, or the
    // reverse.
    if (preference == StylePreference.SHORT_HEADINGS) {
        return if (toWritten) {
            val headingTransform = IchartSection.entries.count { section ->
                "${section.letter} – ${section.title}" in reviewed &&
                    Pattern.compile("(?m)^${section.letter}:").matcher(manual).find()
            }
            val existingPlain = IchartSection.entries.count { section ->
                "${section.letter} – ${section.title}" in manual
            }
            Pair(headingTransform, existingPlain)
        } else {
            val headingTransform = IchartSection.entries.count { section ->
                Pattern.compile("(?m)^${section.letter}:").matcher(reviewed).find() &&
                    "${section.letter} – ${section.title}" in manual
            }
            val existingShort = IchartSection.entries.count { section ->
                Pattern.compile("(?m)^${section.letter}:").matcher(manual).find()
            }
            Pair(headingTransform, existingShort)
        }
    }
    var changes = 0
    var remainingAfter = 0
    preference.substitutions.forEach { rule ->
        val removed = if (toWritten) rule.from else rule.written
        val added = if (toWritten) rule.written else rule.from
        // Each rule counts only the smaller of the drop in the old form and the rise in the new
        // form, floored at 0, so a deletion alone or an unrelated addition counts nothing.
        // Example: old form 3 → 1 and new form 0 → 1 give one change.
        changes += maxOf(
            0,
            minOf(
                removed.findAll(reviewed).count() - removed.findAll(manual).count(),
                added.findAll(manual).count() - added.findAll(reviewed).count(),
            ),
        )
        // Old forms still present in the edited text; these are weighed against the changes.
        remainingAfter += removed.findAll(manual).count()
    }
    return Pair(changes, remainingAfter)
}

private fun countForms(preference: StylePreference, text: String): Pair<Int, Int> {
    if (preference == StylePreference.SHORT_HEADINGS) {
        val shortHeadings = IchartSection.entries.sumOf { section ->
            Pattern.compile("(?m)^\\s*${section.letter}\\s*:").matcher(text).find().let { if (it) 1 else 0 }
        }
        val plainHeadings = IchartSection.entries.sumOf { section ->
            Pattern.compile("(?im)^\\s*(?:${section.letter}\\s*[-–]\\s*)?${section.title}\\s*:?\\s*$").matcher(text).find().let { if (it) 1 else 0 }
        }
        return Pair(shortHeadings, plainHeadings)
    }
    var writtenForms = 0
    var plainForms = 0
    preference.substitutions.forEach { rule ->
        writtenForms += rule.written.findAll(text).count()
        plainForms += rule.from.findAll(text).count()
    }
    return Pair(writtenForms, plainForms)
}

private fun writingProfile(texts: List<String>): WritingProfile {
    val word = WritingAnalysis.WORD
    val documents = texts.map { it.trim() }.filter { it.isNotEmpty() }
    if (documents.isEmpty()) {
        return WritingProfile(0, 0, 0, 0, emptyList(), emptyList())
    }
    val sentences = documents.map { document ->
        WritingAnalysis.SENTENCE_END.split(document)
            .map { it.trim() }
            .filter { word.containsMatchIn(it) && !WritingAnalysis.isHeading(it) }
    }
    val wordsPerDocument = documents.map { word.findAll(it).count() }
    val wordsPerSentence = sentences.flatten().map { word.findAll(it).count() }
    // Two-word sentence openings without digits, counted once per document
    val openings = sentences.flatMap { documentSentences ->
        documentSentences.mapNotNull { sentence ->
            word.findAll(sentence).take(2).map { it.value }.toList()
                .takeIf { it.size == 2 && it.none { token -> token.any { c -> c.isDigit() } } }
                ?.joinToString(" ")
        }.toSet()
    }
    // Openings are deduplicated per document, so a count is the number of documents using that
    // opening; at least 2 are needed and the top 5 are kept.
    val commonOpenings = openings.groupingBy { it }.eachCount()
        .filter { it.value >= 2 }
        .entries
        .sortedByDescending { it.value }
        .take(5)
        .map { it.key to it.value }
    val abbreviations = WritingAnalysis.ABBREVIATIONS.map { abbreviation ->
        abbreviation to documents.sumOf { document ->
            Regex("(?<![A-Za-z0-9])${Regex.escape(abbreviation)}(?![A-Za-z])").findAll(document).count()
        }
    }
        .filter { it.second > 0 }
        .sortedByDescending { it.second }
        .take(8)
    // A document with at least 3 heading lines counts as structured.
    val structured = documents.count { document ->
        document.lines().count { WritingAnalysis.isHeading(it.trim()) } >= 3
    }
    return WritingProfile(
        documents.size,
        wordsPerDocument.average().toInt(),
        if (wordsPerSentence.isEmpty()) 0 else wordsPerSentence.average().toInt(),
        structured,
        commonOpenings,
        abbreviations,
    )
}

internal fun homeRandomSelection(
    catalog: CategoryCatalog,
    selected: Set<String>,
    options: RandomOptions,
): Triple<CategoryCatalog, Set<String>, RandomOptions> = Triple(catalog, selected, options)

internal fun homeCategoriesState(
    catalog: CategoryCatalog,
    selected: Set<String>,
    query: String,
): CategoriesUiState = CategoriesUiState(catalog, selected, query)

internal fun homeCoverage(
    scenarios: List<StoredScenario>,
    catalog: CategoryCatalog,
    runs: List<RunData>,
): CoverageReport {
    val finishedRuns = runs.filter { it.finished }.groupingBy { it.scenarioId }.eachCount()
    val records = scenarios.mapNotNull { it.record }
    val categories = catalog.all
    // Retired scenarios and fictional examples are left out of every count except finished runs.
    val active = records.filter {
        it.status != ReviewStatus.RETIRED && it.provenance.origin != ContentOrigin.FICTIONAL_EXAMPLE
    }
    val categoryCounts = categories.map { category ->
        val matching = active.filter { category.slug in it.categories }
        CategoryCount(
            category,
            matching.size,
            matching.count { it.status == ReviewStatus.APPROVED },
        )
    }
    // Conditions group by their normalised word sequence and take the label from the first record;
    // empty impressions are skipped.
    val conditionCounts = active
        .groupBy { it.hiddenDiagnosis.fieldImpression.words().joinToString(" ") }
        .filterKeys { it.isNotEmpty() }
        .map { (_, matching) ->
            ConditionCount(
                matching.first().hiddenDiagnosis.fieldImpression.trim(),
                matching.map { it.id }.sorted(),
            )
        }
        .sortedWith(compareByDescending<ConditionCount> { it.ids.size }.thenBy { it.label })
    // A record citing the same skill twice is listed once, because ids are made distinct.
    val skillCounts = active
        .flatMap { record -> ScenarioValidator.skillReferences(record).map { it to record.id } }
        .groupBy { it.first.stableKey }
        .map { (_, pairs) ->
            val reference = pairs.first().first
            SkillCount(
                reference.manual.manualId,
                reference.stepId,
                reference.criterionId,
                pairs.map { it.second }.distinct().sorted(),
            )
        }
        .sortedWith(compareBy(SkillCount::manualId, SkillCount::stepId, SkillCount::criterionId))
    // Only built-in categories or ones with scenarios are reported; a non-built-in category with
    // no scenarios never appears as a gap.
    val testedCategories = categories.filter { it.builtIn || categoryCounts.any { count -> count.category == it && count.total > 0 } }
    return CoverageReport(
        active.size,
        active.count { it.status == ReviewStatus.APPROVED },
        categoryCounts,
        active.count { it.categories.isEmpty() },
        Difficulty.entries.associateWith { level -> active.count { it.difficulty == level } },
        AgeBand.entries.associateWith { band -> active.count { AgeBand.of(it.patient.ageYears) == band } },
        ScenarioClass.entries.associateWith { kind -> active.count { it.classification == kind } },
        conditionCounts,
        skillCounts,
        testedCategories.filter { category -> categoryCounts.first { it.category == category }.total == 0 },
        testedCategories.filter { category -> categoryCounts.first { it.category == category }.total == 1 },
        active.sortedBy { it.id }.let { ordered ->
            ordered.indices.flatMap { first ->
                ((first + 1) until ordered.size).mapNotNull { second ->
                    val left = ordered[first]
                    val right = ordered[second]
                    val leftCondition = left.hiddenDiagnosis.fieldImpression.words().joinToString(" ")
                    val sameCondition = leftCondition.isNotEmpty() &&
                        leftCondition == right.hiddenDiagnosis.fieldImpression.words().joinToString(" ")
                    val sameAge = AgeBand.of(left.patient.ageYears) == AgeBand.of(right.patient.ageYears)
                    val leftWords = left.title.words().filter { it.length > 2 }.toSet()
                    val rightWords = right.title.words().filter { it.length > 2 }.toSet()
                    // Jaccard overlap of title words longer than 2 letters. Example: {cardiac,
                    // arrest, elderly} against {cardiac, arrest, child} is 2/4 = 0.5, below 0.7.
                    val overlap = if (leftWords.isEmpty() || rightWords.isEmpty()) 0.0 else leftWords.intersect(rightWords).size.toDouble() / leftWords.union(rightWords).size
                    // The first matching reason wins, so a pair is reported once.
                    when {
                        sameCondition && sameAge && left.difficulty == right.difficulty ->
                            SimilarPair(left.id, right.id, "Same condition, age group and difficulty")
                        sameCondition && sameAge ->
                            SimilarPair(left.id, right.id, "Same condition and age group")
                        overlap >= 0.7 ->
                            SimilarPair(left.id, right.id, "Very similar titles")
                        else -> null
                    }
                }
            }
        },
        finishedRuns
            .filterKeys { id -> records.any { it.id == id } }
            .filter { it.value > 0 }
            .toList()
            .sortedWith(compareByDescending<Pair<String, Int>> { it.second }.thenBy { it.first }),
    )
}

/**
 * Suggests dictionary entries for unused words that look like misspellings of known vocabulary.
 */
internal fun homeDictionary(
    reviewed: Pair<*, ReviewedNotes>?,
    unused: List<UnusedText>,
    rejected: Set<String>,
): List<DictionarySuggestion> {
    if (reviewed == null) return emptyList()
    val dictionary = reviewed.second.dictionary
    val known = dictionary.uses.map { it.first }.map { it.phrase.trim().lowercase(Locale.ROOT) }.toSet()
    val seen = LinkedHashSet<String>()
    val suggestions = ArrayList<DictionarySuggestion>()
    for (text in unused) {
        val span = text.span
        for (match in DictionarySuggestions.WORD.findAll(text.text)) {
            val word = match.value
            val lower = word.lowercase(Locale.ROOT)
            if (lower.length < 5) continue
            // seen.add runs only for words not already known, and returns false on repeats, so
            // each unknown word is suggested at most once across all unused texts, at its first
            // occurrence.
            if (lower in DictionarySuggestions.vocabulary || lower in known || !seen.add(lower)) continue
            // Up to 7 letters allow 1 edit, longer words allow 2. Candidates must share the first
            // letter and be within that length difference before the full distance is computed.
            val maxDistance = if (lower.length <= 7) 1 else 2
            val candidates = DictionarySuggestions.vocabulary
                .filter { it[0] == lower[0] && abs(it.length - lower.length) <= maxDistance }
                .map { it to editDistance(lower, it) }
                .filter { it.second <= maxDistance }
            val best = candidates.minOfOrNull { it.second } ?: continue
            val terms = candidates
                .filter { it.second == best }
                .map { (candidate, _) -> candidate to PersonalDictionary.use(DictionaryEntry(word, candidate)) }
                .filter { it.second is EntryUse.AsTerm }
            if (terms.isEmpty()) continue
            // Only suggest when every closest candidate means the same term
            if (terms.map { (it.second as EntryUse.AsTerm).label }.distinct().size > 1) continue
            val (meaning, use) = terms.first()
            // Same phrase=value lowercase format as the answer suggestions, so one rejected set
            // covers both.
            val rejectionKey = "${word.trim().lowercase(Locale.ROOT)}=${meaning.trim().lowercase(Locale.ROOT)}"
            if (rejectionKey in rejected) continue
            val start = span.start
            suggestions.add(
                DictionarySuggestion(
                    word,
                    meaning,
                    use,
                    "Looks like a misspelling of “$meaning”.",
                    SourceSpan(span.source, match.range.first + start, start + match.range.last + 1),
                ),
            )
        }
    }
    return suggestions
}

/**
 * Edit distance counting insertions, deletions, substitutions and adjacent transpositions.
 */
private fun editDistance(word: String, candidate: String): Int {
    val distances = Array(word.length + 1) { IntArray(candidate.length + 1) }
    for (i in 0..word.length) distances[i][0] = i
    for (j in 0..candidate.length) distances[0][j] = j
    for (i in 1..word.length) {
        for (j in 1..candidate.length) {
            val cost = if (word[i - 1] == candidate[j - 1]) 0 else 1
            distances[i][j] = minOf(
                distances[i - 1][j] + 1,
                distances[i][j - 1] + 1,
                distances[i - 1][j - 1] + cost,
            )
            // Adjacent swaps cost 1, so "recieve" to "receive" is 1 rather than 2. A swapped pair
            // is not edited again afterwards.
            if (i > 1 && j > 1 && word[i - 1] == candidate[j - 2] && word[i - 2] == candidate[j - 1]) {
                distances[i][j] = minOf(distances[i][j], distances[i - 2][j - 2] + 1)
            }
        }
    }
    return distances[word.length][candidate.length]
}
