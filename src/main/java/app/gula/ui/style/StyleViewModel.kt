/*
 * Combines settings, the before-and-after text of completed PCRs and saved past PCRs into one
 * StyleUiState, and passes user actions on to the repositories. styleState builds suggestions from
 * two sources: edit pairs are measured by countSubstitution, and past PCR texts by countForms. The
 * two lists are merged, rejected keys are dropped, and writingProfile summarises the texts. Action
 * methods only launch repository writes. The screen changes when the observed flows emit again,
 * starting from an initial value whose first flag is true, while styleState always passes false.
 */
package app.gula.ui.style

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.data.DraftRepository
import app.gula.data.GulaSettings
import app.gula.data.PastPcrRepository
import app.gula.data.SettingsRepository
import app.gula.data.db.StyleExample
import app.gula.engine.ichart.IchartSection
import app.gula.engine.style.StylePreference
import app.gula.engine.style.StyleProfile
import app.gula.engine.style.StyleSuggestion
import app.gula.engine.style.WritingAnalysis
import app.gula.engine.style.WritingProfile
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the clinical-style screen.
 *
 * The [state] combines the current settings, the suggestions observed through the repository
 * and the saved past PCRs. It is computed on [Dispatchers.Default] and shared while subscribed,
 * stopping upstream collection five seconds after the last observer leaves.
 */
class StyleViewModel(
    val settings: SettingsRepository,
    repository: DraftRepository,
    val pastPcrs: PastPcrRepository,
) : ViewModel() {

    /** Everything the Style screen displays. */
    val state: StateFlow<StyleUiState> = combine(
        settings.settings,
        repository.observeGeneratedAndFinal(),
        pastPcrs.observe(),
        ::styleState,
    ).flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            StyleUiState(true, StyleProfile.STANDARD, emptyList(), 0, emptyList(), null),
        )

    /** Apply a suggestion: store its preference with the suggested adoption flag. */
    fun accept(suggestion: StyleSuggestion) {
        // Stores suggestion.adopt rather than true, so accepting can also switch a preference off.
        // The screen updates only once settings.settings emits the change, because state is never
        // written here.
        viewModelScope.launch { settings.setStylePreference(suggestion.preference.code, suggestion.adopt) }
    }

    /** Dismiss a suggestion so it isn't suggested again. */
    fun reject(suggestion: StyleSuggestion) {
        // The key is added to settings.styleRejected, which styleState checks for both suggestion
        // sources, so the suggestion disappears on the next settings emission.
        viewModelScope.launch { settings.rejectStyleSuggestion(suggestion.key) }
    }

    /** Toggle a preference on/off. */
    fun set(preference: StylePreference, on: Boolean) {
        // This is the same write as accept, but with a value chosen by the caller instead of by a
        // suggestion.
        viewModelScope.launch { settings.setStylePreference(preference.code, on) }
    }

    /** Reset the learned style. */
    fun reset() {
        viewModelScope.launch { settings.resetStyle() }
    }

    /** Clear all saved past PCRs. */
    fun resetPastPcrs() {
        // Once pastPcrs.observe emits an empty list, the rows clear, manual suggestions stop and
        // the writing profile becomes null.
        viewModelScope.launch { pastPcrs.deleteAll() }
    }

    /**
     * The id is the StyleExample id carried in each PastPcrRow.
     */
    fun deletePastPcr(id: Long) {
        viewModelScope.launch { pastPcrs.delete(id) }
    }

    /** Saves a past PCR as a style example; [source] is stored as its title. */
    fun addPastPcr(source: String, text: String) {
        viewModelScope.launch { pastPcrs.add(source, text) }
    }
}

/**
 * Suggests style preferences from before-and-after edits of completed PCRs
 * and from the forms used in imported past PCRs.
 */
internal fun styleState(
    settings: GulaSettings,
    edits: List<Pair<String, String>>,
    examples: List<StyleExample>,
): StyleUiState {
    // Suggestions whose key is in this set are dropped from both lists below.
    val rejected = settings.styleRejected
    val profile = StyleProfile.ofCodes(settings.stylePreferences)
    val texts = examples.map { it.text }

    // For each preference, enabled is true when it is not yet in the profile, so the suggestion is
    // to adopt it; when it is already in the profile, the check instead looks for edits that undo
    // it.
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
        // A suggestion needs at least 3 changes across at least 2 edits, and more changes than old
        // forms left behind. For example, 4 changes in 2 drafts with 1 left is kept, but 3 changes
        // with 3 left is dropped.
        if (totalChanges < 3 || draftsChanged < 2 || totalChanges <= documented) return@mapNotNull null
        val direction = if (enabled) "You made this change " else "You undid this style "
        StyleSuggestion(
            candidate,
            enabled,
            "$direction$totalChanges times in $draftsChanged completed PCRs.",
        ).takeIf { it.key !in rejected }
    }

    // Past PCRs count only when at least two non-blank texts exist; otherwise this list is empty.
    val manualSuggestions = texts
        .filter { it.isNotBlank() }
        .takeIf { it.size >= 2 }
        ?.let { drafts ->
            StylePreference.entries.mapNotNull { candidate ->
                val measured = drafts.map { countForms(candidate, it) }
                val theirPlain = measured.sumOf { it.first }
                val theirStyle = measured.sumOf { it.second }
                val enabled = !profile.contains(candidate)
                // The Triple is ordered as: uses of the form being moved to, uses of the opposite
                // form, and how many drafts use the target form at least once.
                val counts = if (enabled) {
                    Triple(theirPlain, theirStyle, measured.count { it.first > 0 })
                } else {
                    Triple(theirStyle, theirPlain, measured.count { it.second > 0 })
                }
                // A suggestion needs at least 5 uses in at least 2 drafts, and at least three
                // times the other form. For example, 6 against 2 passes, but 6 against 3 fails.
                if (counts.first < 5 || counts.third < 2 || counts.first < counts.second * 3) return@mapNotNull null
                StyleSuggestion(
                    candidate,
                    enabled,
                    "Your ${drafts.size} past PCRs use this form ${counts.first} times and the other ${counts.second} times.",
                ).takeIf { it.key !in rejected }
            }
        }
        .orEmpty()

    // distinctBy keeps the first item for each key, so a suggestion from edits wins over one from
    // past PCRs with the same key.
    val suggestions = (redSuggestions + manualSuggestions).distinctBy { it.key }
    // Word count for the row comes from splitting on whitespace; empty pieces, such as one from
    // leading spaces, are not counted.
    val sources = examples.map {
        PastPcrRow(
            it.id,
            it.importedAt,
            it.text.split(Regex("\\s+")).count { word -> word.isNotBlank() },
            it.source,
        )
    }
    // Blank texts still make the profile non-null, and writingProfile then returns zeros for them.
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
    // Heading style is measured per IchartSection, comparing the "letter – title" form with a line
    // that starts with "letter:", instead of using substitution rules.
    if (preference == StylePreference.SHORT_HEADINGS) {
        return if (toWritten) {
            // This counts sections whose long heading was in the reviewed text and whose short
            // form starts a line in the edited text; the second count is long headings still left
            // in the edited text.
            val headingTransform = IchartSection.entries.count { section ->
                "${section.letter} – ${section.title}" in reviewed &&
                    Pattern.compile("(?m)^${section.letter}:").matcher(manual).find()
            }
            val existingPlain = IchartSection.entries.count { section ->
                "${section.letter} – ${section.title}" in manual
            }
            Pair(headingTransform, existingPlain)
        } else {
            // This is the reverse direction: a short heading in the reviewed text that became the
            // long heading, paired with the short headings left after the edit.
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
        // A change counts only as far as the drop in the removed form and the rise in the added
        // form agree, floored at zero. For example, a drop from 3 to 1 with a rise from 0 to 1
        // gives 1.
        changes += maxOf(
            0,
            minOf(
                removed.findAll(reviewed).count() - removed.findAll(manual).count(),
                added.findAll(manual).count() - added.findAll(reviewed).count(),
            ),
        )
        // This counts old forms the edit left in place; styleState requires changes to exceed it.
        remainingAfter += removed.findAll(manual).count()
    }
    return Pair(changes, remainingAfter)
}

/**
 * Returns the written or short form count first and the plain form count second for one text.
 * Headings count at most once per section, because find gives 0 or 1, while substitution forms
 * count every match.
 */
private fun countForms(preference: StylePreference, text: String): Pair<Int, Int> {
    if (preference == StylePreference.SHORT_HEADINGS) {
        val shortHeadings = IchartSection.entries.sumOf { section ->
            Pattern.compile("(?m)^\\s*${section.letter}\\s*:").matcher(text).find().let { if (it) 1 else 0 }
        }
        // A plain heading must fill its whole line, is matched without regard to case, and may
        // carry an optional "letter -" or "letter –" prefix and a trailing colon.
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
    // Trimming and dropping empty texts means the early return covers input that is entirely
    // blank, and keeps average() below from running on an empty list.
    val documents = texts.map { it.trim() }.filter { it.isNotEmpty() }
    if (documents.isEmpty()) {
        return WritingProfile(0, 0, 0, 0, emptyList<Any>(), emptyList<Any>())
    }
    // Sentences without a word match, or that are headings, are dropped so they do not skew the
    // averages or openings.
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
    // Openings were deduplicated within each document, so each count is the number of documents
    // using that opening; only openings in two or more documents are kept, top five first.
    val commonOpenings = openings.groupingBy { it }.eachCount()
        .filter { it.value >= 2 }
        .entries
        .sortedByDescending { it.value }
        .take(5)
        .map { it.key to it.value }
    // The lookarounds stop an abbreviation from matching inside a longer token; totals across all
    // documents keep the eight most frequent that occur at all.
    @Suppress("UNCHECKED_CAST")
    val abbreviations = (WritingAnalysis.ABBREVIATIONS as List<String>).map { abbreviation ->
        abbreviation to documents.sumOf { document ->
            Regex("(?<![A-Za-z0-9])${Regex.escape(abbreviation)}(?![A-Za-z])").findAll(document).count()
        }
    }
        .filter { it.second > 0 }
        .sortedByDescending { it.second }
        .take(8)
    // A document counts as structured when at least three of its trimmed lines are headings.
    val structured = documents.count { document ->
        document.lines().count { WritingAnalysis.isHeading(it.trim()) } >= 3
    }
    // Averages are truncated by toInt; the sentence average is guarded because every sentence may
    // have been filtered out.
    return WritingProfile(
        documents.size,
        wordsPerDocument.average().toInt(),
        if (wordsPerSentence.isEmpty()) 0 else wordsPerSentence.average().toInt(),
        structured,
        commonOpenings,
        abbreviations,
    )
}
