/*
 * Runs one query over a set of stored page rows. Each row is decoded and turned into a searchable
 * page, and within each block the code finds token-aligned occurrences of every alternative of
 * every query concept. Only pages where every concept occurs somewhere are kept. For each kept
 * page it computes a score, picks the best block and builds a compact snippet with highlight
 * ranges. Results are sorted by score, then position, and cut to the limit. They are returned
 * together with every decoded page, keyed by page key, and the truncated flag passed in.
 */
package app.gula.feature.library.data

import app.gula.engine.contracts.BookPage
import app.gula.engine.library.LibraryText
import app.gula.engine.library.search.MatchKind
import app.gula.engine.library.search.Occurrence
import app.gula.engine.library.search.SearchQuery
import app.gula.engine.library.search.SearchResult
import app.gula.engine.library.search.SearchablePage
import app.gula.engine.library.search.Snippet

import java.util.regex.Pattern

import kotlin.math.ln

/** Evaluación pura de una búsqueda. */
internal class LibrarySearch(
    private val rows: List<PageJsonRow>,
    private val query: SearchQuery,
    private val limit: Int,
    private val chapterId: String?,
    private val truncated: Boolean,
    private val book: LoadedBook,
) {
    fun search(): SearchOutcome {
        // Rows whose JSON does not decode are dropped here, so they are missing from both the
        // results and the returned page map.
        val decoded = rows.mapNotNull { row ->
            LibraryRepository.decodePage(row.pageJson)?.let { row.position to it }
        }
        val toSearchable: (Pair<Int, BookPage>) -> SearchablePage =
            { (position, page) -> book.toSearchablePage(position, page) }
        val concepts = query.concepts
        val results: List<SearchResult> = if (concepts.isEmpty()) emptyList() else {
            decoded.mapNotNull { decodedRow ->
                val searchable = toSearchable(decodedRow)
                // A null chapterId searches every chapter; otherwise pages from other chapters
                // yield no result.
                if (chapterId != null && searchable.chapterId != chapterId) return@mapNotNull null
                // Ocurrencias por bloque (no cruzan bloques).
                val blockOccs = searchable.blocks.map { block ->
                    val tokens = LibraryText.tokens(block.text)
                    val occs = mutableListOf<Occurrence>()
                    for (cIndex in concepts.indices) {
                        val concept = concepts[cIndex]
                        for (alt in concept.alternatives) {
                            val q = alt.words
                            val span = q.size
                            // Slides a window of the alternative's length over the tokens; when
                            // the phrase is longer than the block, the range is empty and nothing
                            // matches.
                            for (s in 0..tokens.size - span) {
                                var ok = true
                                for (k in 0 until span) {
                                    val toktxt = tokens[s + k].text
                                    // Only the last word of a prefixLast alternative matches by
                                    // prefix, so a final query word "libr" accepts the token
                                    // "libros"; every other word must equal its token exactly.
                                    val match = if (alt.prefixLast && k == span - 1) {
                                        toktxt.startsWith(q[k])
                                    } else {
                                        toktxt == q[k]
                                    }
                                    if (!match) { ok = false; break }
                                }
                                if (ok) occs += Occurrence(
                                    cIndex, tokens[s].start, tokens[s + span - 1].end, alt,
                                )
                            }
                        }
                    }
                    // Enums compare by declaration order, so for each concept and start offset
                    // distinctBy keeps the strongest kind. If EXACT and VARIANT alternatives of
                    // concept 0 both start at offset 10, only the EXACT one survives.
                    occs.sortedWith(
                        compareBy<Occurrence> { it.alternative.kind }
                            .thenBy { it.concept }
                            .thenBy { it.start },
                    ).distinctBy { it.concept to it.start } // mejor alternativa por concepto/inicio
                }
                val allOccurrences = blockOccs.flatten()
                // Alternatives of one concept are combined with OR, but the concepts are combined
                // with AND: one concept with no occurrence anywhere on the page rejects the page.
                if (concepts.indices.any { c -> allOccurrences.none { it.concept == c } }) null
                else {
                    var practical = 0.0
                    for (cIndex in concepts.indices) {
                        val occs = allOccurrences.filter { it.concept == cIndex }
                        val best = occs.minOf { it.alternative.kind }
                        // Each concept adds (1 + ln(1 + n)) times the weight of its best kind.
                        // With three exact occurrences this is (1 + ln 4) × 3 ≈ 7.16.
                        practical += (1 + ln(1.0 + occs.size)) * when (best) {
                            MatchKind.EXACT -> 3.0
                            MatchKind.VARIANT -> 2.2
                            MatchKind.SYNONYM -> 2.0
                            MatchKind.RELATED -> 0.8
                        }
                    }
                    for (bIndex in searchable.blocks.indices) {
                        val present = blockOccs[bIndex].map { it.concept }.toSet()
                        // The all-concepts bonus applies only to multi-concept queries. A heading
                        // block adds 3 for each distinct concept it contains.
                        if (present.size == concepts.size && concepts.size > 1) practical += 2.0
                        if (searchable.blocks[bIndex].isHeading && present.isNotEmpty())
                            practical += 3.0 * present.size
                    }
                    // The block with the most distinct concepts wins, then the one with the most
                    // occurrences; further ties are broken by first occurrence offset and then by
                    // heading status.
                    val bestBlock = blockOccs.indices
                        .filter { blockOccs[it].any() }
                        .maxWithOrNull(
                            compareBy<Int> { blockOccs[it].map { o -> o.concept }.toSet().size }
                                .thenBy { blockOccs[it].size }
                                .thenBy { blockOccs[it].minOf { o -> o.start } }
                                .thenBy { searchable.blocks[it].isHeading },
                        )
                    if (bestBlock == null) null else {
                        val block = searchable.blocks[bestBlock]
                        val occsB = blockOccs[bestBlock]
                        // The reported kind is the weakest of the per-concept best kinds. If
                        // concept 0 is at best EXACT and concept 1 at best SYNONYM, the result is
                        // SYNONYM.
                        val kind = MatchKind.entries[concepts.indices.maxOf { c ->
                            allOccurrences.filter { it.concept == c }.minOf { it.alternative.kind }.ordinal
                        }]
                        // The earliest occurrence in the best block supplies matchStart and
                        // matchEnd, which stay in uncollapsed block offsets.
                        val primary = occsB.minBy { it.start }
                        // Snippet compacto: colapsar espacios conservando índices de rango.
                        val collapse = block.text.replace(Regex("\\s+"), " ")
                        // map original offset -> collapsed index
                        val orig2col = IntArray(block.text.length + 1)
                        // A whitespace run keeps only its first character. For "a  b" the offsets
                        // 0..4 map to 0,1,2,2,3, which matches "a b".
                        var ci = 0
                        var prevWS = false
                        for (i in block.text.indices) {
                            orig2col[i] = ci
                            val ws = block.text[i].isWhitespace()
                            if (!ws || !prevWS) { ci++ }
                            prevWS = ws
                        }
                        orig2col[block.text.length] = ci
                        // Occurrence ends are exclusive, so each collapsed range ends one before
                        // the mapped end.
                        val allRanges = occsB.map { orig2col[it.start] until orig2col[it.end] }
                            .sortedWith { a, b -> a.first.compareTo(b.first) }
                        // Text of at most 240 characters is used whole. Longer text gets a window
                        // starting about 80 characters before the first range: with center 500 and
                        // length 1000 the window is 420..660.
                        val (text, ranges) = if (collapse.length <= 240) collapse to allRanges else {
                            val center = allRanges.firstOrNull()?.first ?: 0
                            var s = (center - 80).coerceAtLeast(0)
                            var e = (s + 240).coerceAtMost(collapse.length)
                            s = (e - 240).coerceAtLeast(0)
                            // Moves the start just past a space so the snippet does not begin
                            // mid-word, but only if that space lies before the first highlight.
                            if (s > 0) collapse.indexOf(' ', s).let { if (it in 0 until center) s = it + 1 }
                            // Pulls the end back to a space only when that space lies beyond the
                            // first highlight, so the highlight is not cut off.
                            if (e < collapse.length) collapse.lastIndexOf(' ', e).let { if (it > allRanges.firstOrNull()?.last ?: s) e = it }
                            val pfx = if (s > 0) "…" else ""
                            val sfx = if (e < collapse.length) "…" else ""
                            // Shifts ranges into snippet coordinates. With s = 420 and a leading
                            // ellipsis, the offset is -419, so a range at 500 moves to 81; ranges
                            // crossing the window edges are dropped.
                            val offset = pfx.length - s
                            pfx + collapse.substring(s, e) + sfx to
                                allRanges.filter { it.first >= s && it.last < e }
                                    .map { (it.first + offset)..(it.last + offset) }
                        }
                        // Frases matched: surfaces distintos (case-insensitive), colapsados.
                        val matches = buildList {
                            // Matched phrases come from every block on the page, not only the best
                            // block, in block order.
                            for (b in searchable.blocks.indices) for (o in blockOccs[b]) add(searchable.blocks[b].text.substring(o.start, o.end))
                        }.map { Pattern.compile("\\s+").matcher(it).replaceAll(" ") }
                            .distinctBy { it.lowercase() }.take(6)
                        SearchResult(
                            page = searchable.page,
                            position = searchable.position,
                            chapterId = searchable.chapterId,
                            chapterTitle = searchable.chapterTitle,
                            sectionId = block.sectionId,
                            sectionTitle = block.sectionTitle,
                            block = bestBlock,
                            matchStart = primary.start,
                            matchEnd = primary.end,
                            snippet = Snippet(text, ranges),
                            kind = kind,
                            matchedWords = matches,
                            score = practical,
                        )
                    }
                }
            }.sortedWith(compareByDescending<SearchResult> { it.score }.thenBy { it.position }).take(limit)
        }
        // The map covers every decoded row, including pages removed by the chapter filter or by
        // missing concepts; if a key repeats, the later row wins.
        return SearchOutcome(results, decoded.associate { (_, p) -> p.page.key to p }, truncated)
    }
}
