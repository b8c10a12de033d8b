/*
 * Turns a stored reading text, its section's essential-point facts and the optionally loaded
 * original section into one CheckReport of findings plus per-point coverage. checkReport runs
 * fixed stages that all append to a single findings list: revision and availability notices, point
 * coverage and order against the facts, number, unit and citation checks against the original,
 * study-aid figures, kept terms, and finally the results recorded in the pack when no original is
 * loaded. checkCitations and checkTerms are top-level helpers that append to the same list, and
 * short trims statements quoted in messages. The last stage compares gaps with the messages
 * already collected, so it must stay after the others.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.CompletenessStatus
import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.CompletenessChecker
import app.gula.engine.simplified.CoverageState
import app.gula.engine.simplified.Finding
import app.gula.engine.simplified.FindingKind
import app.gula.engine.simplified.NumberMention
import app.gula.engine.simplified.NumberMentions
import app.gula.engine.simplified.OriginalSection
import app.gula.engine.simplified.PageOrder
import app.gula.engine.simplified.PointCoverage
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.SectionFacts
import app.gula.engine.simplified.TextCues
import app.gula.engine.simplified.TextNorm
import app.gula.feature.simplified.data.DeviceChecks
import app.gula.feature.simplified.data.OriginalSource
import app.gula.feature.simplified.data.StoredText

/** Checks a stored text against its section's essential points and, where the original is on this device, against the book. */
class ShowModeCheck(
    private val checks: DeviceChecks,
    val stored: StoredText,
    val facts: SectionFacts?,
    val loaded: OriginalSource.Loaded?,
) {

    /**
     * Stages share one findings list, and their order matters: the pack-result stage at the end
     * skips gaps whose text matches a message added earlier. coverage is filled only when facts
     * exist, so a report made without facts carries an empty coverage list.
     */
    fun checkReport(): CheckReport {
        val pack = stored.original
        val original = loaded?.section
        val bookRevision = loaded?.structure?.contentRevision
        val mode = pack.mode
        val safet = pack.safetyCritical
        val blocks = pack.blocks
        val src = pack.source
        val findings = mutableListOf<Finding>()
        var coverage: List<PointCoverage> = emptyList()

        // The book was revised after this text was written.
        if (bookRevision != null && bookRevision > src.bookContentRevision) {
            // Only a newer book revision is reported; a missing or older revision adds nothing.
            findings +=
                Finding(
                    kind = FindingKind.STALE_SOURCE,
                    message =
                        "The book text changed since this was written " +
                            "(book revision $bookRevision, written from ${src.bookContentRevision}). " +
                            "Re-check it against the original.",
                )
        }
        // An original with no blocks is treated like a missing one, so ch below is non-null
        // exactly when this finding was not added, and every comparison with the book depends on
        // ch.
        if (original == null || original.blocks.isEmpty()) {
            findings +=
                Finding(
                    kind = FindingKind.ORIGINAL_UNAVAILABLE,
                    message =
                        "The original section isn't on this device, so citations and numbers " +
                            "couldn't be compared with it.",
                )
        }
        val ch: OriginalSection? = original?.takeIf { it.blocks.isNotEmpty() }
        val f = facts
        // Without facts the whole point stage is skipped, including the order and warning-sentence
        // checks, even when the original is loaded.
        if (f == null) {
            findings +=
                Finding(
                    kind = FindingKind.FACTS_UNAVAILABLE,
                    message =
                        "There is no essential-point list for this section, so nothing shows " +
                            "that every point was kept.",
                )
        } else {
            // A revision mismatch is only reported; coverage is still computed from these facts.
            if (f.bookContentRevision != src.bookContentRevision) {
                findings +=
                    Finding(
                        kind = FindingKind.FACTS_FOR_OTHER_REVISION,
                        message =
                            "The essential-point list was made from book revision " +
                                "${f.bookContentRevision}, this text from ${src.bookContentRevision}.",
                    )
            }
            val cov = mutableListOf<PointCoverage>()
            // Only points cited by at least one block get an entry, so a point matched only by
            // safety items never takes part in the order check below.
            val coveredAt = mutableMapOf<String, Int>() // point id → first block stating it
            // Each quote is prepared once and then compared pairwise.
            val blockKeys = blocks.map { b -> b.sources.map { CompletenessChecker.Prepared(it) } }
            val safetyKeys = safet.map { s -> s.sources.map { CompletenessChecker.Prepared(it) } }
            for (p in f.points) {
                val safety = p.safety
                val pKeys = p.sources.map { CompletenessChecker.Prepared(it) }
                // A block or safety item covers a point when one of its quotes overlaps one of the point's.
                val covering =
                    buildList {
                        for (i in blocks.indices) {
                            if (blockKeys[i].any { bk -> pKeys.any(bk::overlaps) }) add(i)
                        }
                    }
                val safetyItems =
                    safet.filterIndexed { i, _ ->
                        safetyKeys[i].any { sk -> pKeys.any(sk::overlaps) }
                    }
                // In a complete restatement every point must be cited by some block or safety
                // item; in other modes only safety points and points marked for quick review are
                // required, and the rest may be dropped with an informational finding.
                val requiresBlock = mode.isCompleteRestatement() || safety != null || p.inQuickReview
                // p.sources.first() here and below throws on an empty list, so each point is
                // expected to carry at least one source.
                if (safety != null && p.sources.none { it.text != null }) {
                    findings +=
                        Finding(
                            kind = FindingKind.SAFETY_POINT_WITHOUT_QUOTE,
                            message = "Safety item \"${p.statement.short()}\" cites no exact words, so the original can't be matched to it.",
                            pointId = p.id,
                            source = p.sources.first(),
                        )
                }
                // An uncovered point gets exactly one finding and one coverage entry, then
                // continue skips the kept-word, safety-list and limiting-word checks, which need
                // restated text to inspect.
                if (covering.isEmpty() && safetyItems.isEmpty()) {
                    if (requiresBlock) {
                        findings +=
                            Finding(
                                kind = if (safety != null) FindingKind.SAFETY_ITEM_MISSING else FindingKind.POINT_NOT_CITED,
                                message = "Not restated (no block cites its passage): ${p.statement.short()}",
                                pointId = p.id,
                                source = p.sources.first(),
                            )
                        cov += PointCoverage(p, CoverageState.NOT_CITED, emptyList())
                    } else {
                        findings +=
                            Finding(
                                kind = FindingKind.LEFT_OUT_OF_QUICK_REVIEW,
                                message = "Left out of the quick review: ${p.statement.short()}",
                                pointId = p.id,
                                source = p.sources.first(),
                            )
                        cov += PointCoverage(p, CoverageState.NOT_REQUIRED, emptyList())
                    }
                    continue
                }
                covering.firstOrNull()?.let { coveredAt[p.id] = it }

                // All covering blocks and matching safety items are pooled, so a must-keep phrase
                // or limiting cue counts as kept if it appears in any of them, not necessarily in
                // the same one.
                val texts =
                    buildString {
                        append(covering.joinToString("\n") { pack.blocks[it].text })
                        append("\n")
                        append(safetyItems.joinToString("\n") { it.text })
                    }
                // Every must-keep phrase has to survive: numbers by value (and unit, if given), other words as words.
                val lost =
                    p.mustKeep.filter { expr ->
                        val exprNums = NumberMentions.extract(expr)
                        // A phrase with no numbers must appear as words. A phrase with numbers is
                        // kept when each of its numbers has a same-value mention in the pooled
                        // text, with the same unit if the phrase gives one; its other words are
                        // not compared. If extraction reads "5 mg" as value 5 with unit mg, a text
                        // saying "5 mg" keeps it and "5 g" does not, while a must-keep "5" is kept
                        // by either.
                        if (exprNums.isEmpty()) {
                            !TextNorm.containsWords(texts, expr)
                        } else {
                            val have = NumberMentions.extract(texts)
                            !exprNums.all { e ->
                                have.any {
                                    it.value == e.value &&
                                        (e.unit == null || it.unit == e.unit)
                                }
                            }
                        }
                    }
                if (lost.isNotEmpty()) {
                    findings +=
                        Finding(
                            kind = FindingKind.KEPT_WORDS_MISSING,
                            message =
                                "Where it restates \"${p.statement.short()}\", the text doesn't keep: ${lost.joinToString(", ") { it.short() }}",
                            pointId = p.id,
                            source = p.sources.first(),
                            blockIndex = covering.firstOrNull(),
                        )
                }
                // Only covered safety points reach here. Cited by blocks alone gives
                // SAFETY_ITEM_MISSING; cited by safety items none of which has the point's kind
                // gives SAFETY_KIND_DIFFERS; a matching kind adds nothing.
                if (safety != null) {
                    when {
                        safetyItems.isEmpty() ->
                            findings +=
                                Finding(
                                    kind = FindingKind.SAFETY_ITEM_MISSING,
                                    message = "Restated, but not in the section's safety list: ${p.statement.short()}",
                                    pointId = p.id,
                                    source = p.sources.first(),
                                    blockIndex = covering.firstOrNull(),
                                )
                        safetyItems.none { it.kind == safety } ->
                            findings +=
                                Finding(
                                    kind = FindingKind.SAFETY_KIND_DIFFERS,
                                    message = "Safety item \"${p.statement.short()}\" is a ${safety.name.lowercase().replace('_', ' ')} in the list, but the text calls it ${safetyItems.joinToString(" / ") { it.kind.name.lowercase().replace('_', ' ') }}.",
                                    pointId = p.id,
                                    source = p.sources.first(),
                                )
                    }
                }
                // A limitation in a quote or in the point itself must still be there in the restatement.
                val quoteLimited =
                    p.sources.any {
                        val exact = it.text?.exact
                        exact != null && TextCues.LIMITING.containsMatchIn(TextNorm.normalize(exact))
                    }
                // The check needs only some LIMITING match anywhere in the pooled text, not the
                // same cue, so one limiting word in the original is satisfied by any other word
                // that LIMITING matches in the restatement.
                if (quoteLimited || TextCues.LIMITING.containsMatchIn(TextNorm.normalize(p.statement))) {
                    if (!TextCues.LIMITING.containsMatchIn(TextNorm.normalize(texts))) {
                        findings +=
                            Finding(
                                kind = FindingKind.LIMITING_WORDS_LOST,
                                message = "The original limits or negates (\"not\", \"only\", \"unless\"…), the restatement doesn't: ${p.statement.short()}",
                                pointId = p.id,
                                source = p.sources.first(),
                                blockIndex = covering.firstOrNull(),
                            )
                    }
                }
                // The state reflects only must-keep words; safety and limiting findings still
                // leave a point COVERED.
                cov +=
                    PointCoverage(
                        p,
                        if (lost.isEmpty()) CoverageState.COVERED else CoverageState.WORDS_MISSING,
                        covering,
                    )
            }

            // Within a sequence group, stated points must keep the book's order.
            val stated = f.points.filter { it.sequence != null && it.id in coveredAt }
            for ((group, inGroup) in stated.groupBy { it.sequence!!.group }) {
                val pages = inGroup.sortedBy { it.sequence!!.position }
                for ((a, b) in pages.zipWithNext()) {
                    val first = coveredAt.getValue(a.id)
                    val second = coveredAt.getValue(b.id)
                    if (second < first) {
                        findings +=
                            Finding(
                                kind = FindingKind.ORDER_CHANGED,
                                message = "In \"$group\", the book puts \"${a.statement.short()}\" before \"${b.statement.short()}\"; the text reverses them.",
                                pointId = b.id,
                                source = b.sources.first(),
                                blockIndex = second,
                            )
                    }
                }
            }
            // Warnings in the original that no essential point quotes.
            if (ch != null) {
                // Quotes of every point count here, covered or not. A warning sentence is accepted
                // when a normalized quote lies inside it or it lies inside a quote, so quoting
                // part of a long warning is enough.
                val covered = f.points.flatMap { p -> p.sources.mapNotNull { it.text?.exact?.let(TextNorm::normalize) } }
                for (s in ch.sentences) {
                    val t = s.text
                    val b = s.block
                    if (TextCues.WARNING.containsMatchIn(TextNorm.normalize(t))) {
                        val sentence = TextNorm.normalize(t)
                        if (covered.none { it.isNotEmpty() && (it in sentence || sentence in it) }) {
                            findings +=
                                Finding(
                                    kind = FindingKind.WARNING_NOT_ON_POINT_LIST,
                                    message = "The book says \"${t.short()}\" (page ${b.page.label}), and no essential point quotes it.",
                                    source =
                                        BookReference(
                                            document = ch.document,
                                            sectionId = b.sectionId,
                                            page = b.page,
                                        ),
                                )
                        }
                    }
                }
            }
            coverage = cov
        }

        // Numbers and units in the text, compared with the original section.
        if (ch != null) {
            // chNums keeps every number of the section, duplicates included; it serves the
            // presence tests below and, deduplicated by key, the completeness list.
            val chNums = ch.blocks.flatMap { NumberMentions.extract(it.text) }
            // Study-aid blocks are left out here and handled in their own stage below. The title
            // has no sources, so its numbers are compared with the whole section; where labels the
            // message for spots that are not blocks.
            val spots =
                pack.blocks.withIndex().filterNot { it.value.isStudyAid }.map {
                    CompletenessChecker.Spot(it.index, null, it.value.text, it.value.sources)
                } +
                    pack.safetyCritical.map { CompletenessChecker.Spot(null, "In the safety list", it.text, it.sources) } +
                    pack.preservedTerms.map {
                        CompletenessChecker.Spot(null, "In the meaning of \"${it.term}\"", it.plainMeaning, listOf(it.source))
                    } +
                    CompletenessChecker.Spot(null, "In the title", pack.title, emptyList())

            val allMentions = mutableListOf<NumberMention>()
            // pKeyDone holds one key per reported problem, prefixed by its kind. Unit, new-number
            // and dropped-unit findings are made once per number key across all spots; the
            // cited-passage key adds the block index, so it can repeat per block, while all
            // non-block spots share the null index.
            val pKeyDone = LinkedHashSet<String>()
            for (s in spots) {
                val block = s.blockIndex
                val sources = s.sources
                val where = s.where
                val tag = where?.let { "$it, " } ?: ""
                // citedNums gathers numbers from what ch returns for each reference this spot
                // cites, joined into one text.
                val citedNums = NumberMentions.extract(s.sources.joinToString("\n") { ch[it] })
                val mentions = NumberMentions.extract(s.text)
                for (n in mentions) {
                    allMentions += n
                    // gone is every section mention with the same value, whatever its unit;
                    // present narrows the search to the cited passages when the spot cites any, or
                    // otherwise to the whole section.
                    val gone = chNums.filter { it.value == n.value }
                    val wording = if (sources.isEmpty()) chNums else citedNums
                    val present = wording.filter { it.value == n.value }
                    // No same-value section mention is compatible: if the value occurs in the
                    // searched wording with other units, those units are listed; otherwise the
                    // number counts as new. Either way the later checks for this mention are
                    // skipped.
                    if (gone.none { o -> o.compatibleWith(n) }) {
                        // The value is in the original (or the cited passages), but only with another unit.
                        if (present.isNotEmpty()) {
                            if (pKeyDone.add("unit:${n.key}")) {
                                val units = present.mapNotNull { it.unit }.distinct()
                                findings +=
                                    Finding(
                                        kind = FindingKind.NUMBER_UNIT_CHANGED,
                                        message =
                                            "$tag\"${n.raw}\": the original gives ${n.value} as " +
                                                "${units.joinToString(" or ")}.",
                                        blockIndex = block,
                                    )
                            }
                            continue
                        }
                        if (pKeyDone.add("new:${n.key}")) {
                            findings +=
                                Finding(
                                    kind = FindingKind.NUMBER_NOT_IN_SOURCE,
                                    message = "$tag\"${n.raw}\" isn't in the original section. A changed or added number must be checked.",
                                    blockIndex = block,
                                )
                        }
                        continue
                    }
                    // The text gives no unit where every matching original value has one.
                    if (n.unit == null && gone.none { it.unit == null }) {
                        if (pKeyDone.add("dropped:${n.key}")) {
                            findings +=
                                Finding(
                                    kind = FindingKind.NUMBER_UNIT_DROPPED,
                                    message =
                                        "$tag\"${n.raw}\" has no unit; the original says ${gone.first().raw.trim()}.",
                                    blockIndex = block,
                                )
                        }
                        continue
                    }
                    // The number is in the section, but not in the passages this spot cites.
                    if (sources.isNotEmpty() && citedNums.none { o -> o.compatibleWith(n) }) {
                        if (pKeyDone.add("cited:${n.key}:$block")) {
                            findings +=
                                Finding(
                                    kind = FindingKind.NUMBER_NOT_IN_CITED_PASSAGE,
                                    message = "$tag\"${n.raw}\" is in the original, but not in the passages this block cites.",
                                    blockIndex = block,
                                )
                        }
                    }
                }
            }
            // A complete restatement must keep every number of the original, unless it is waived.
            if (mode.isCompleteRestatement()) {
                val waivers = facts?.waivedNumbers ?: emptyList()
                val waiverNums = waivers.map { it to NumberMentions.extract(it.text) }
                // Distinct by number: restated twice is one finding, not two.
                val seen = HashSet<String>()
                for (n in chNums.filter { seen.add(it.key) }) {
                    if (allMentions.any { it.compatibleWith(n) }) continue
                    // The first waiver whose text holds a compatible number wins; a missing number
                    // without one points at the first block containing its key, or has no source
                    // if no block does.
                    val waiver = waiverNums.firstOrNull { (_, nums) -> nums.any { it.compatibleWith(n) } }?.first
                    findings +=
                        if (waiver != null) {
                            Finding(
                                kind = FindingKind.NUMBER_WAIVED,
                                message = "\"${n.raw.trim()}\" is left out on purpose: ${waiver.reason}",
                                source = waiver.source,
                            )
                        } else {
                            val home = ch.blocks.firstOrNull { b -> NumberMentions.extract(b.text).any { it.key == n.key } }
                            Finding(
                                kind = FindingKind.NUMBER_MISSING,
                                message = "The original's \"${n.raw.trim()}\" isn't in the text.",
                                source =
                                    home?.let {
                                        BookReference(document = ch.document, sectionId = it.sectionId, page = it.page)
                                    },
                            )
                        }
                }
            }

            // Citations are checked only when the original is loaded, since they are matched
            // against its pages.
            checkCitations(pack, ch, findings)
        }

        // Study aids are not from the book: their clinical figures are flagged once per distinct number.
        for ((i, block) in pack.blocks.withIndex()) {
            if (!block.isStudyAid) continue
            val figures =
                NumberMentions.extract(block.text).filter {
                    val unit = it.unit
                    unit != null && unit !in NumberMention.NON_CLINICAL_UNITS || it.value.contains('/') ||
                        it.value.contains(':')
                }.distinctBy { it.key }
            for (n in figures) {
                findings +=
                    Finding(
                        kind = FindingKind.NUMBER_IN_STUDY_AID,
                        message = "A study aid (not from the book) gives \"${n.raw.trim()}\": check it agrees with the book.",
                        blockIndex = i,
                    )
            }
        }

        // Terms are always checked; with ch null only the comparison with the original section is
        // skipped.
        checkTerms(pack, ch, findings)

        // Without the original on this device, report what the check made with the book found.
        if (ch == null) {
            // Each gap description has the two known prefixes stripped, in that order, and is
            // skipped when what remains equals a message already collected. Statuses other than
            // the two named add nothing.
            val deviceErrors = findings.map { it.message }.toSet()
            when (pack.completeness.status) {
                CompletenessStatus.NOT_CHECKED ->
                    findings +=
                        Finding(
                            kind = FindingKind.PACK_NOT_CHECKED,
                            message = "This text wasn't checked against the book when it was made either, so nothing has compared its numbers and warnings with the original.",
                        )
                CompletenessStatus.GAPS_FOUND ->
                    for (g in pack.completeness.gaps) {
                        // Skip gaps this device already reported.
                        if (g.description.removePrefix("Missing or changed: ").removePrefix("Check: ") in deviceErrors) continue
                        findings +=
                            Finding(
                                kind = FindingKind.PACK_CHECK_GAP,
                                message = "The check on the PC, made with the book, found: ${g.description}",
                                source = g.source,
                            )
                    }
                else -> {}
            }
        }

        return CheckReport(
            textId = pack.id,
            mode = pack.mode,
            findings = findings,
            coverage = coverage,
            bookRevision = bookRevision,
        )
    }
}

/**
 * Each citation, deduplicated by stableKey, gets at most one finding: checks run from document to
 * section to page to quote, and the first failure moves on to the next citation. A section id
 * passes when it belongs to this section or to the sections the text restates. A citation without
 * quote text passes once its document, section and page pass.
 */
fun checkCitations(
    reading: ReadingText,
    section: OriginalSection,
    out: MutableList<Finding>
) {
    val original = section.normalizedByPage
    val owned = section.sectionIds.toSet()
    fun report(kind: FindingKind, message: String, reference: BookReference) =
        out.add(Finding(kind, message, source = reference))

    for (reference in reading.citations().distinctBy { it.stableKey }) {
        if (reference.document != reading.source.document) {
            report(
                FindingKind.CITATION_OUTSIDE_SOURCE,
                "A citation points into another document (${reference.document.key}).",
                reference
            )
            continue
        }
        val sectionId = reference.sectionId
        if (sectionId != null && sectionId !in owned && sectionId !in reading.source.sectionIds) {
            report(
                FindingKind.CITATION_OUTSIDE_SOURCE,
                "A citation points at section $sectionId, outside the sections this text restates.",
                reference
            )
            continue
        }
        val page = reference.page
        if (page != null && page !in original) {
            report(
                FindingKind.CITATION_PAGE_UNKNOWN,
                "A citation names page ${page.label}, which isn't a page of this section.",
                reference
            )
            continue
        }
        val quote = reference.text ?: continue
        val words = quote.exact
        val pageEnd = reference.pageEnd
        // Without a page the quote is searched in all section blocks, newlines turned to spaces;
        // with a page, in the normalized texts of the pages pagesBetween gives for page and
        // pageEnd, joined by spaces.
        val scope = if (page == null) {
            TextNorm.normalize(section.blocks.joinToString("\n") { it.text }.replace('\n', ' '))
        } else {
            section.pagesBetween(page, pageEnd).mapNotNull { original[it] }.joinToString(" ")
        }
        val needle = TextNorm.normalize(words)
        val prefix = quote.prefix?.let(TextNorm::normalize).orEmpty()
        val suffix = quote.suffix?.let(TextNorm::normalize).orEmpty()
        var from = 0
        var genuine = false
        // The quote counts only where its context words also surround it.
        while (true) {
            // Each occurrence of the needle is tried in turn, with from moved one past the last
            // hit, so overlapping occurrences are tried too. In a scope reading "take 2 tablets
            // not 2 capsules", needle "2" with prefix "not" fails at the first 2 and matches at
            // the second.
            val at = scope.indexOf(needle, from)
            if (at < 0 || at < from) break
            // Whitespace next to the match and around prefix and suffix is trimmed, so spacing
            // differences between the quote's parts and the page don't matter.
            val before = scope.substring(0, at).trimEnd()
            val after = scope.substring(at + needle.length).trimStart()
            if (before.endsWith(prefix.trimEnd()) && after.startsWith(suffix.trimStart())) {
                genuine = true
                break
            }
            from = at + 1
        }
        if (!genuine) {
            report(
                FindingKind.CITATION_NOT_FOUND,
                "The quoted words \"${words.short()}\" aren't on " +
                    (if (page == null) "the section's pages" else "page ${page.label}") + ".",
                reference
            )
        }
    }
}

/**
 * Terms are looked for in block and safety-item texts, study-aid blocks included but not the title
 * or term meanings. Each term can get up to three independent findings; the original comparison
 * runs only when a section is given, and then sectionWords is non-null.
 */
fun checkTerms(
    reading: ReadingText,
    section: OriginalSection?,
    out: MutableList<Finding>
) {
    val kept = (reading.blocks.map { it.text } + reading.safetyCritical.map { it.text }).joinToString("\n")
    val sectionWords = section?.blocks?.joinToString("\n") { it.text }
    for (entry in reading.preservedTerms) {
        val word = entry.term
        if (!TextNorm.containsWords(kept, word)) {
            out += Finding(
                FindingKind.TERM_MISSING,
                "The kept term \"$word\" isn't used in the text as written.",
                source = entry.source
            )
        }
        if (section != null && !TextNorm.containsWords(sectionWords!!, word)) {
            out += Finding(
                FindingKind.TERM_NOT_IN_ORIGINAL,
                "\"$word\" isn't written that way in the original section.",
                source = entry.source
            )
        }
        // isBlank also treats a meaning made only of whitespace as missing.
        if (entry.plainMeaning.isBlank()) {
            out += Finding(
                FindingKind.TERM_MEANING_BLANK,
                "\"$word\" has no plain meaning.",
                source = entry.source
            )
        }
    }
}

/**
 * Strings of up to 160 characters come back unchanged; longer ones keep 159 characters, trailing
 * spaces trimmed, plus an ellipsis, so a 200-character statement becomes 160 characters or fewer.
 */
fun String.short(): String =
    if (this.length <= 160) this else this.take(159).trimEnd() + "\u2026"
