package app.gula.engine.review

import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource

import kotlin.text.Regex

/**
 * The "did I miss anything?" completeness cross-check: finds the parts of the source
 * text that no captured fact touched.
 */
object NoteCoverage {

    /** Characters that end an unused run. */
    val BOUNDARY = setOf('.', ';', ',', '\n', '\r', '(', ')', '[', ']', ':', '\u2192', '|')

    /** Characters that stop widening an unused span to its word edges. */
    val EDGE = setOf('-', '\u2013', '\u2014', '+', '/', '&', '*', '"', '\'', '=', '~', '!', '?')

    val word = Regex("[a-z0-9]+(?:['/][a-z0-9]+)*", RegexOption.IGNORE_CASE)

    /** Words that carry no content on their own. */
    val FILLER = setOf(
        "pt", "pts", "patient", "patients", "the", "a", "an", "and", "or", "but", "of", "with", "w", "w/", "was",
        "were", "is", "are", "be", "been", "being", "has", "have", "had", "to", "at", "on", "in", "into", "for", "by",
        "per", "from", "as", "that", "this", "these", "it", "its", "he", "she", "his", "her", "him", "they", "them",
        "their", "also", "then", "very", "any", "some", "states", "stated", "state", "says", "said", "reports",
        "reported", "reporting", "c/o", "c/c", "complains", "complaining", "complained", "denies", "denied", "deny",
        "denying", "no", "not", "neg", "negative", "without", "w/o", "positive", "pos", "given", "administered",
        "took", "taken", "takes", "taking", "meds", "med", "medications", "medication", "hx", "history", "pmh",
        "allergies", "allergy", "allergic", "vitals", "vital", "signs", "sign", "v/s", "vs", "initial", "repeat",
        "set", "sets", "noted", "found", "present", "x", "skin", "check", "checked", "now", "obtained", "placed",
        "applied", "performed", "done", "started", "initiated",
    )

    /** Runs of [text] outside [used] and [BOUNDARY], trimmed to their content. */
    fun unused(text: String, source: TextSource, used: List<IntRange>): List<UnusedText> {
        val out = ArrayList<UnusedText>()
        var start = -1                                   // -1 = not inside an unused run
        fun close(end: Int) {
            val runStart = start
            if (runStart < 0) return
            // Reset before any early return, so a run holding only filler is dropped and the next
            // non-boundary character opens a new run.
            start = -1
            val chunk = text.substring(runStart, end)
            // Word ranges are relative to [chunk]; runStart is added back when the span is built.
            val words = word.findAll(chunk).filterNot { it.value.lowercase() in FILLER }.map { it.range }.toList()
            // Up/down arrows count as content.
            val arrows = chunk.indices.filter { chunk[it] == '\u2193' || chunk[it] == '\u2191' }.map { it..it }
            val spans = words + arrows
            if (spans.isEmpty()) return
            var first = spans.minOf { it.first }
            var last = spans.maxOf { it.last }
            // Pull a preceding negation or '+' into the span.
            val negation = Regex(
                """(?:(?<![a-z])(?:no|not|denies|denied|without|w/o|neg|negative)\s+|\+\s*)$""",
                RegexOption.IGNORE_CASE,
            )
            // The pattern is anchored to the end of the prefix, so only a cue directly before the
            // first content word is pulled in. In " denies chest pain" the span starts at "denies"
            // (1) instead of "chest" (8).
            negation.find(chunk.substring(0, first))?.let { first = it.range.first }
            // Widen to whole tokens, stopping at whitespace or an EDGE character; BOUNDARY
            // characters never occur inside a chunk.
            while (first > 0 && !chunk[first - 1].isWhitespace() && chunk[first - 1] !in EDGE) first--
            while (last + 1 < chunk.length && !chunk[last + 1].isWhitespace() && chunk[last + 1] !in EDGE) last++
            out += UnusedText(
                SourceSpan(source, runStart + first, runStart + last + 1),
                chunk.substring(first, last + 1),
            )
        }
        for (i in text.indices) {
            // A used or boundary character ends the current run before itself; any other character
            // opens a run only if none is open.
            if (text[i] in BOUNDARY || used.any { i in it }) close(i) else if (start < 0) start = i
        }
        // Flushes a run that reaches the end of the text.
        close(text.length)
        return out
    }

    /** The ranges of [text] covered by [spans], clipped to the text. */
    fun usedRanges(text: String, spans: List<SourceSpan?>): List<IntRange> = buildList {
        fun mark(span: SourceSpan?) {
            if (span == null) return
            // Spans past the text are clipped, e.g. 10..50 on 30 characters gives 10 until 30;
            // empty and inverted spans add nothing.
            val end = minOf(span.end, text.length)
            if (span.start < end) add(span.start until end)
        }
        spans.forEach { mark(it) }
    }
}
