@file:JvmName("TextCompare")

package app.gula.engine.compare

import app.gula.engine.NoteInterpreter
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.ClinicalFact

/**
 * [TextComparator.compare]: the two texts are split into [TextComparator.TOKEN]s and lined up
 * by their longest common run (case is ignored). Each run of differing tokens is one change:
 * WORDING when it only touches quiet marks and filler words, CLINICAL when it changes a number
 * or sits in a sentence whose facts were removed, added or changed, CHECK otherwise.
 */
fun compare(old: String, text: String, dictionary: PersonalDictionary = PersonalDictionary.EMPTY): TextComparison {
    fun tokens(s: String) = TextComparator.TOKEN.findAll(s)
        .map { `TextComparator$Token`(it.value, it.range.first, it.range.last + 1) }.toList()
    val a = tokens(old)
    val b = tokens(text)
    val ka = a.map { it.text.lowercase() }
    val kb = b.map { it.text.lowercase() }
    val n = a.size
    val m = b.size
    // dp[i][j]: the longest common run of a[i..] and b[j..].
    val dp = Array(n + 1) { IntArray(m + 1) }
    for (i in n - 1 downTo 0) for (j in m - 1 downTo 0) {
        dp[i][j] = if (ka[i] == kb[j]) dp[i + 1][j + 1] + 1 else maxOf(dp[i + 1][j], dp[i][j + 1])
    }
    val hunks = ArrayList<`TextComparator$Hunk`>()
    var i = 0
    var j = 0
    while (i < n || j < m) {
        if (i < n && j < m && ka[i] == kb[j]) { i++; j++; continue }
        val fromOld = i
        val fromNew = j
        while ((i < n || j < m) && !(i < n && j < m && ka[i] == kb[j])) {
            if (j >= m || (i < n && dp[i + 1][j] >= dp[i][j + 1])) i++ else j++
        }
        hunks.add(`TextComparator$Hunk`(fromOld, i, fromNew, j))
    }

    val oldFacts = NoteInterpreter.interpret(old, dictionary = dictionary).facts
    val newFacts = NoteInterpreter.interpret(text, dictionary = dictionary).facts
    fun key(f: ClinicalFact) = f.category to f.label.lowercase()
    val removed = oldFacts.filter { o -> newFacts.none { key(it) == key(o) } }
    val added = newFacts.filter { f -> oldFacts.none { key(it) == key(f) } }
    val changed = newFacts.filter { f -> oldFacts.any { key(it) == key(f) && it.assertion != f.assertion } }
    fun ranges(facts: List<ClinicalFact>) = ArrayList(facts.map { it.span.start until it.span.end })
    val oldRanges = ranges(removed + oldFacts.filter { o -> changed.any { key(it) == key(o) } })
    val newRanges = ranges(added + changed)
    val oldSentences = TextComparator.sentences(old)
    val newSentences = TextComparator.sentences(text)

    val segments = ArrayList<DiffSegment>()
    val changes = ArrayList<TextChange>()
    var cursor = 0
    for (h in hunks) {
        val gone = a.subList(h.oldFrom, h.oldTo)
        val come = b.subList(h.newFrom, h.newTo)
        val words = (gone + come).map { it.text.lowercase() }
        val kind = when {
            words.all { it in TextComparator.QUIET_MARKS || it in TextComparator.WORDING_WORDS } -> ChangeKind.WORDING
            words.any { w -> w.any { it.isDigit() } } -> ChangeKind.CLINICAL
            TextComparator.near(oldSentences, oldRanges, gone) || TextComparator.near(newSentences, newRanges, come) -> ChangeKind.CLINICAL
            else -> ChangeKind.CHECK
        }
        val at = if (h.newFrom < m) b[h.newFrom].start else text.length
        TextComparator.appendSame(text, segments, cursor, at)
        val removedText = if (gone.isEmpty()) "" else old.substring(gone.first().start, gone.last().end)
        val addedText = if (come.isEmpty()) "" else text.substring(come.first().start, come.last().end)
        // A removed segment keeps the whitespace after it, so it stays apart from the kept word that follows;
        // at the end of a text that ends in a word, it keeps the whitespace before it instead.
        if (removedText.isNotEmpty()) {
            val after = old.substring(gone.last().end).takeWhile { it.isWhitespace() }
            val before = if (after.isEmpty() && at == text.length && text.lastOrNull()?.isWhitespace() == false)
                old.substring(0, gone.first().start).takeLastWhile { it.isWhitespace() } else ""
            segments.add(DiffSegment(before + removedText + after, SegmentOp.REMOVED, kind))
        }
        if (addedText.isNotEmpty()) segments.add(DiffSegment(addedText, SegmentOp.ADDED, kind))
        cursor = if (come.isEmpty()) at else come.last().end
        changes.add(TextChange(removedText, addedText, kind))
    }
    TextComparator.appendSame(text, segments, cursor, text.length)
    return TextComparison(segments, changes, ArrayList(removed), ArrayList(added), ArrayList(changed))
}
