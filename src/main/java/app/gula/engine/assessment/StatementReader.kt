/*
 * Turns one utterance into assessment mentions, each tagged with a modality, plus unresolved terms
 * and segments that yielded nothing. The text is normalized and cut into segments at sentence
 * punctuation and clause words. Each segment then gets a Cues record: ranges that are conditional,
 * condition clauses, hedged items, negation scopes, and deferral, reassess and compare flags. The
 * sheet's term regexes are matched, overlaps are pruned, and the matches are walked in order. The
 * walk resolves bare terms to subjects and updates the step and history state that later mentions
 * read. A final pass carries a negation across list joins.
 */
package app.gula.engine.assessment

/**
 * Reads learner speech into mentions of assessment concepts, each with the
 * modality its wording gives it (negated, deferred, uncertain, conditional, affirmed).
 */
object StatementReader {
    private val IC = setOf(RegexOption.IGNORE_CASE)
    /**
     * Wraps the alternatives so they only match between non-alphanumeric characters; for example
     * "again" does not match inside "against", because the following "s" fails the lookahead.
     */
    private fun rx(s: String) = Regex("(?<![a-z0-9])(?:$s)(?![a-z0-9])", IC)

    // An opening that is only a pronoun, maybe after a conjunction: "and I'll", "we".
    private val pronounOnly = Regex("(?:(?:and|so|then|but)\\s+)?(?:i|we|i'll|i'd|i'm|im|i\\s+will|i\\s+would)", IC)

    // A forward negation covers the following comma items until one has a verb or
    // subject of its own; a backward one covers only the item it ends.
    private val actionNegation = rx(
        "(?:i'?m|i\\s+am|we'?re|we\\s+are|im)\\s+not(?!\\s+(?:sure|certain|positive|confident|seeing|hearing|feeling|finding|noticing|noting|appreciating|observing|detecting|getting\\s+(?:a|any)))" +
        "|(?:not|never)\\s+(?:going\\s+to\\s+|gonna\\s+)?(?:be\\s+)?(?:check|assess|evaluat|examin|do|doing|done|get|getting|take|taking|obtain|perform|ask|listen|auscultat|look|palpat|measur|count|verbaliz|say|saying|said|use|using|give|giving|apply|applying|administer|insert|place|placing|put|putting|suction|bother|cover|address|consider|test|focus|mention|stat|identif|determin|establish|recheck|re-?assess|re-?evaluat|repeat|monitor|provid|call|request|contact|wear|don|glove)\\w*(?<!ed)(?<!done)(?<!taken)(?<!given)(?<!said)" +
        "|(?:don'?t|doesn'?t|didn'?t|won'?t|wouldn'?t|can'?t|cannot|can\\s+not|couldn'?t|shouldn'?t|haven'?t|hasn'?t|hadn'?t|do\\s+not|does\\s+not|did\\s+not|will\\s+not|would\\s+not|could\\s+not|should\\s+not|have\\s+not|has\\s+not|had\\s+not)\\s+(?:(?:need|have|want|going|plan|bother)\\s+(?:on\\s+|to\\s+|with\\s+)|really\\s+|actually\\s+|even\\s+|yet\\s+)*(?:check|assess|evaluat|examin|do|doing|done|get|getting|take|taking|obtain|perform|ask|listen|auscultat|look|palpat|measur|count|verbaliz|say|saying|said|use|using|give|giving|apply|applying|administer|insert|place|placing|put|putting|suction|bother|cover|address|consider|test|focus|mention|stat|identif|determin|establish|recheck|re-?assess|re-?evaluat|repeat|monitor|provid|call|request|contact|wear|don|glove)\\w*" +
        "|no\\s+need\\s+to\\s+(?:check|assess|ask|listen|look|take|get|obtain|count|measur|auscultat|palpat|evaluat|examin|do|worry|bother|verbaliz|say|mention)\\w*" +
        "|without\\s+(?:check|assess|evaluat|examin|do|doing|done|get|getting|take|taking|obtain|perform|ask|listen|auscultat|look|palpat|measur|count|verbaliz|say|saying|said|use|using|give|giving|apply|applying|administer|insert|place|placing|put|putting|suction|bother|cover|address|consider|test|focus|mention|stat|identif|determin|establish|recheck|re-?assess|re-?evaluat|repeat|monitor|provid|call|request|contact|wear|don|glove)\\w*" +
        "|skip\\w*|forgo\\w*|forgot|forget(?:ting)?|forgotten|omit\\w*|missed|leave\\s+out|leaving\\s+out|left\\s+out|ignor(?:e|ed|ing)")

    /**
     * Covers the comma item that ends in this wording, such as "pressure not checked", rather than
     * the items that follow it.
     */
    private val backwardNegation = rx(
        "(?:not|never)\\s+(?:being\\s+|been\\s+)?(?:checked|assessed|evaluated|examined|done|obtained|taken|performed|asked|measured|tested|verbalized|auscultated|counted|addressed|covered|considered|given|applied)|(?:skipped|omitted|deferred)")

    /**
     * Any match anywhere in a segment sets its deferral flag, which makes every mention in that
     * segment DEFERRED unless it lies in a negation scope.
     */
    private val deferral = rx(
        "later|eventually|at\\s+some\\s+point|in\\s+a\\s+(?:bit|minute|moment|second|sec|few(?:\\s+minutes)?)|when\\s+(?:i|we)\\s+get\\s+(?:to\\s+it|to\\s+that|a\\s+chance|there)|once\\s+(?:i|we)\\s+(?:get|finish|am|are)|(?:come|get)\\s+back\\s+to|save\\s+(?:that|it|this)\\s+for|hold\\s+off|not\\s+yet|next\\s+time")
    /**
     * Where a hedge sits decides its reach: at a clause opening it doubts the whole segment,
     * otherwise only its comma item.
     */
    private val hedge = rx(
        "maybe|might|perhaps|possibly|probably|not\\s+sure|unsure|i\\s+guess|i\\s+think\\s+i|i\\s+believe\\s+i|kind\\s+of|sort\\s+of")
    /**
     * Segment-wide flag that is copied into every Mention of that segment as its reassess cue.
     */
    private val reassess = rx(
        "re-?\\s?assess\\w*|re-?\\s?evaluat\\w*|re-?\\s?check\\w*|recheck\\w*|repeat\\w*|again|another\\s+set|second\\s+set|(?:every|q)\\s*(?:5|15|five|fifteen)(?:\\s*min(?:ute)?s?)?|ongoing|serial|trend\\w*|monitor(?:ing)?")
    /**
     * Segment-wide flag; the ranges of segments that carry it are also returned in the Reading.
     */
    private val compare = rx(
        "compar\\w*|trend\\w*|baseline|(?:original|initial|first|previous|prior|earlier|last|old)\\s+(?:set|vitals|findings|readings|values|assessment|ones|numbers)|(?:than|from|since)\\s+(?:before|earlier|initially|the\\s+first)|changes?\\s+(?:from|since)|any\\s+changes?|improv\\w*|worsen\\w*|deteriorat\\w*|better\\s+or\\s+worse|same\\s+as\\s+before")

    /**
     * Wording that makes an action conditional without naming a separate condition clause.
     */
    private val conditionalPhrase = rx(
        "if\\s+(?:needed|necessary|indicated|required|warranted|appropriate|applicable|present|so|any|there\\s+(?:is|are)|they\\s+need\\w*|it'?s\\s+needed|tolerated)|as\\s+(?:needed|indicated|appropriate|necessary|required|tolerated)|prn|when\\s+(?:needed|indicated|necessary)|based\\s+on|depending\\s+on|according\\s+to")
    /**
     * A bare "if"; whether it opens a condition or introduces what a check looks for is decided
     * inside read.
     */
    private val ifWord = rx("if")
    // "asking whether / seeing if there is a pulse" introduces what a check looks
    // for, not a condition on acting.
    private val whetherBefore = Regex(
        "(?:${listOf("check", "checking", "checked", "see", "seeing", "assess", "assessing",
            "determine", "determining", "look", "looking", "ask", "asking", "find\\s+out",
            "finding\\s+out", "evaluate", "evaluating", "note", "noting", "make\\s+sure",
            "confirm", "confirming", "verify", "verifying", "know", "tell", "figure\\s+out",
            "establish", "establishing", "whether").joinToString("|")})(?:\\s+\\S+){0,3}\\s+$",
        IC)
    // Where the consequence of an "if" clause begins: a comma, "then", or "I'd"/"we'll" ...
    private val consequenceStart = Regex(
        "\\s*,\\s*|\\s+then\\s+|\\s+(?=(?:i|we)(?:'d|'ll|\\s+would|\\s+will)(?![a-z]))", IC)
    // Nothing but an optional conjunction before this point of the clause.
    private val clauseOpener = Regex("^[\\s,]*(?:(?:and|so|then|but)\\s+)?$", IC)

    // A negating word just before a mention, with up to three qualifiers between.
    private val precedingNo = Regex(
        "(?:^|[\\s,(])(no|not|none|without|w/o|denies|denied|denying|negative\\s+for|neg\\s+for|never)\\s+" +
        "(?:(?:any|signs?\\s+of|evidence\\s+of|obvious|apparent|visible|known|need\\s+for|further|other|significant|major|real|acute|current|the)\\s+){0,3}$",
        IC)

    /**
     * Used by the preceding-"no" check: with a need word in scope, "no" often states that
     * something isn't needed, so the concept's own settings decide whether it still negates.
     */
    private val needInSegment = rx("need(?:s|ed)?|necessary|required|indicated|warranted|whether")
    /**
     * True only when the gap between two mentions is nothing but "and", "or", "nor", commas and
     * spaces.
     */
    private val listJoin = Regex("^[\\s,]*(?:or|nor|and|,)[\\s,]*$", IC)
    /**
     * A word from this set in a later comma item ends the widening of a forward negation scope.
     */
    private val verbInSegment = rx(
        "is|are|was|were|has|have|had|seems?|looks?|sounds?|feels?|i|we|he|she|they|pt|patient|checking|assessing|checked|assessed|getting|got|took|taking|giving|applying")

    /**
     * Any match makes the whole segment uncertain, because a question or an admitted doubt covers
     * the entire clause.
     */
    private val questionHedge = rx(
        "should\\s+(?:i|we)|do\\s+(?:i|we)\\s+(?:need|have)\\s+to|do\\s+i\\s+(?:check|do)|can\\s+i|could\\s+i|am\\s+i\\s+supposed|shall\\s+i|what\\s+about|i\\s+(?:don'?t|do\\s+not)\\s+know|i\\s+(?:can'?t|cannot)\\s+remember|i\\s+forget\\s+(?:if|whether|what)|supposed\\s+to")

    /**
     * Counts runs of lowercase letters and digits, for the three-word threshold on dropped
     * segments.
     */
    private val WORD = Regex("[a-z0-9]+")
    /**
     * Only the start positions of these matches are used, to test which segment a delegation cue
     * falls in.
     */
    private val DELEGATION = rx(
        "delegat\\w*|partners?|partner'?s|crew\\s*-?\\s*members?|team\\s*-?\\s*mates?|(?:emt|rescuer|provider)\\s+(?:2|two|b)|second\\s+(?:emt|rescuer|provider)|another\\s+(?:emt|rescuer|provider|crew\\s*member)|someone\\s+else|(?:have|has|having|ask|asking|tell|telling|get|getting|assign|assigning)\\s+(?:someone|somebody|a\\s+bystander|fire(?:\\s*fighters?)?|the\\s+fire\\s*fighters?|my\\s+team)")
    /**
     * Bare terms of these kinds are reported as Unresolved when no subject is found; other bare
     * terms are skipped silently.
     */
    private val REPORTED_UNRESOLVED = setOf(Bare.RATE, Bare.QUALITY, Bare.RHYTHM, Bare.TIME)
    /**
     * Naming any of these concepts switches the reading into a history beat for the rest of the
     * utterance.
     */
    private val HISTORY_MARKERS = setOf(Concept.AO, Concept.OPQRST,
        Concept.ASSOCIATED, Concept.SAMPLE, Concept.FOCUSED_HISTORY)
    private val HISTORY_SUBJECTS = setOf(Subject.AO, Subject.OPQRST, Subject.SAMPLE)
    /**
     * Anchored at the end: "skin is not pale" has "is " just before "not", so the "not" describes
     * a state rather than an omitted action.
     */
    private val copulaBefore = Regex("(?:is|are|was|were|'s|appears?|looks?|seems?|remains?|stays?)\\s*$", IC)

    /**
     * Marks are taken at each match start, so a comma split leaves the comma as the first
     * character of the next segment; delegation handling relies on that.
     */
    private val CLAUSE_WORDS = Regex(
        "\\s(?:but|however|although|though|except|whereas)\\s|,\\s*(?=(?:and\\s+|then\\s+|but\\s+|so\\s+)?(?:i|we|i'll|i'm|i've|i'd|we'll|we're|let\\s+me|let's|im)(?![a-z]))|\\s(?:and|so|then)\\s+(?=(?:i|we)(?:'ll|'m|'d|'ve|\\s+will|\\s+am|\\s+would|\\s+won't|\\s+don't|\\s+didn't|\\s+can't)?(?![a-z]))",
        IC)
    private val listJoinWord = Regex("\\s(?:and|or)\\s", IC)
    /**
     * An "and"/"or" right before a point, used to tie a second "if" or item to the one before it.
     */
    private val joinedBefore = Regex("(?:^|[\\s,])(?:and|or)\\s*,?\\s*$", IC)
    private val askingThere = Regex("if\\s+(?:there\\s+(?:is|are)|there'?s|theres|any)(?![a-z])", IC)
    private val ifNot = Regex("if\\s+(?:not|so)(?![a-z])", IC)
    /**
     * Only an asking verb immediately before the "if" counts here, unlike the three-word window of
     * whetherBefore.
     */
    private val askRightBefore = Regex(
        "(?:see|seeing|check|checking|look|looking|ask|asking|determine|determining|find\\s+out|finding\\s+out|assess|assessing|evaluate|evaluating)\\s+$",
        IC)

    // --- sentence reading ---

    class Cues(val range: IntRange,
               val hedgeClause: Boolean, val hedged: ArrayList<IntRange>,
               val deferral: Boolean, val reassess: Boolean, val compare: Boolean,
               val conditional: ArrayList<IntRange>, val conditions: ArrayList<IntRange>,
               val negated: ArrayList<IntRange>)

    // Where a listed item starts: after the last comma before it, or after "and"/"or" when none.
    private fun itemStart(at: Int, seg: String): Int {
        // With any comma in the segment, this counts only commas before the point; if none precede
        // it, lastIndexOf gives -1 and the item starts at 0.
        if (',' in seg) return seg.lastIndexOf(',', at - 1) + 1
        // Without commas, the item starts after the last "and"/"or" before the point: in "oxygen
        // and suction if needed" the joiner spans 6..10, so the item starts at 11.
        val joiner = listJoinWord.findAll(seg.substring(0, at)).lastOrNull() ?: return 0
        return joiner.range.last + 1
    }

    /**
     * Every offset below refers to the normalized text, and the Cues list stays index-aligned with
     * the segment list.
     */
    fun read(speech: String, context: ReadContext): Reading {
        val sheet = context.sheet
        val text = Vocabulary.normalize(speech)
        // A sorted set keeps the cut points ordered and merges duplicates, so two rules marking
        // the same spot yield one boundary.
        val marks = sortedSetOf(0, text.length)
        text.forEachIndexed { i, c ->
            val lastClause = c == '.' && (i + 1 == text.length || text[i + 1].isWhitespace()) &&
                    !(i > 0 && text[i - 1].isDigit() && i + 1 < text.length && text[i + 1].isDigit()) // 2.5 mg
            // The mark goes after the punctuation, so it stays in the preceding segment.
            if (c in ";!?\n" || lastClause) marks.add(i + 1)
        }
        // Joined clauses: "but/though/..." splits; a comma or "and/so/then" splits
        // only before "I"/"we" — "blood pressure is 90 and I'll start fluids".
        CLAUSE_WORDS.findAll(text).forEach { marks.add(it.range.first) }
        // Adjacent marks become half-open ranges; ranges with no letter or digit, such as the gap
        // after a full stop, are discarded.
        val segments = marks.zipWithNext().map { (a, b) -> a until b }
            .filter { text.substring(it.first, it.last + 1).any(Char::isLetterOrDigit) }

        val cuesFor = segments.map { seg ->
            val s = text.substring(seg.first, seg.last + 1)
            // Segment-local match positions are shifted by this offset to get text positions.
            val first = seg.first
            // Spans whose mentions hold only under some condition, as opposed to the condition
            // clauses collected in the next list.
            val conditional = ArrayList<IntRange>()
            val conditions = ArrayList<IntRange>()
            // "if"s that say what a check looks for ("see if there's a pulse"),
            // or join one such, are not conditions.
            val afterKept = mutableSetOf<Int>()
            // Pre-pass in textual order, so a later "if" joined by "and"/"or" to an already kept
            // one is kept too: "check if there is a pulse and if breathing".
            for (m in ifWord.findAll(s)) {
                val at = m.range.first
                val before = s.substring(0, at)
                val phrase = conditionalPhrase.find(s, at)?.takeIf { it.range.first == at }
                val askingThereHere = askingThere.find(s, at)?.range?.first == at
                // "if not"/"if so" is never joined this way: in "see if there's a pulse, and if
                // not start CPR" it stays a real condition.
                val joined = afterKept.isNotEmpty() && joinedBefore.containsMatchIn(before) &&
                        ifNot.find(s, at)?.range?.first != at
                // A plain "if" is kept when a look-for verb is within three words before it; an
                // "if" that begins a conditional phrase is kept only when it asks "if there
                // is/any" right after an asking verb, or is joined.
                if (if (phrase == null) whetherBefore.containsMatchIn(before) || joined
                    else askingThereHere && (askRightBefore.containsMatchIn(before) || joined)
                ) afterKept += at
            }
            val guard = afterKept

            // Each conditional phrase gets one of three scopes: the whole segment, the "and if
            // ..." stretch to its comma item's end, or its whole comma item, as in "oxygen if
            // needed".
            for (m in conditionalPhrase.findAll(s)) {
                val at = m.range.first
                if (at in guard) continue
                conditional += if (
                    // A phrase opening the clause scopes the whole segment.
                    clauseOpener.matches(s.substring(0, at))) seg
                else if (s.startsWith("if", at) && joinedBefore.containsMatchIn(s.substring(0, at))
                ) first + at until first + segmentAt(at, s).last + 1
                else first + itemStart(at, s) until first + segmentAt(at, s).last + 1
            }
            // A bare "if" that starts no conditional phrase, isn't kept as a look-for, and has no
            // look-for verb before it.
            for (m in ifWord.findAll(s)) {
                val at = m.range.first
                if (conditionalPhrase.find(s, at)?.range?.first == at || at in guard ||
                    whetherBefore.containsMatchIn(s.substring(0, at))) continue
                // The "if" clause is a condition; what follows its consequence start is conditional.
                if (clauseOpener.matches(s.substring(0, at))) {
                    val then = consequenceStart.find(s, m.range.last + 1)
                    if (then != null) {
                        conditions += first + at until first + then.range.first
                        conditional += first + then.range.last + 1 until s.length + first
                    } else conditions += first + at until s.length + first
                    continue
                }
                // The comma item holding the "if", used to tell a trailing "if" from one that
                // opens its item.
                val item = segmentAt(at, s)
                if (!clauseOpener.matches(s.substring(item.first, at)) &&
                    !joinedBefore.containsMatchIn(s.substring(item.first, at))) {
                    // A trailing "if": the item before it is conditional on the rest.
                    conditions += first + at until first + item.last + 1
                    // In "give fluids if pressure drops", "give fluids " is conditional and "if
                    // pressure drops" is the condition.
                    conditional += first + itemStart(at, s) until first + at
                } else {
                    // The "if" opens its comma item or follows "and"/"or", so it is split like a
                    // leading condition.
                    val then = consequenceStart.find(s, m.range.last + 1)
                    if (then != null) {
                        conditions += first + at until first + then.range.first
                        conditional += first + then.range.last + 1 until s.length + first
                    } else conditions += first + at until first + item.last + 1
                }
            }

            // An uncertain opening or a question colours the whole segment;
            // elsewhere a hedge covers only its comma item.
            var doubt = questionHedge.containsMatchIn(s)
            val hedged = ArrayList<IntRange>()
            for (m in hedge.findAll(s)) {
                val before = s.substring(0, m.range.first)
                if (!clauseOpener.matches(before) && !pronounOnly.matches(before.trim())) {
                    segmentAt(m.range.first, s).let { s2 -> hedged += s2.first + first..s2.last + first }
                } else doubt = true
            }
            val negatedScopes = ArrayList<IntRange>()
            for (n in actionNegation.findAll(s)) {
                val from = seg.first + n.range.first
                val notAt = n.range.last + 1
                // A negation that opens an item right after a comma, as in "airway, not ...",
                // contrasts with that item only, so its scope is not widened.
                val contrastHead = n.range.first.let { at ->
                    s.substring(0, at).trimEnd().endsWith(",") && s.substring(at).startsWith("not") }
                val scopeWide = !contrastHead
                // The scope starts at the negating words and runs to the next comma. A wide scope
                // keeps absorbing comma items until one has a verb or subject. In "not checking
                // pulse, pressure, skin is pale" it covers "pulse, pressure" and stops before
                // "skin is pale".
                var scopeEnd = s.indexOf(',', notAt).let { if (it < 0) s.length else it }
                if (scopeWide) while (scopeEnd < s.length) {
                    val next = s.indexOf(',', scopeEnd + 1).let { if (it < 0) s.length else it }
                    if (verbInSegment.containsMatchIn(s.substring(scopeEnd + 1, next))) break
                    scopeEnd = next
                }
                negatedScopes += from until (seg.first + scopeEnd)
            }
            for (n in backwardNegation.findAll(s)) {
                // From just after the previous comma, or the segment start, up to the negating
                // word: "pulse, pressure not checked" negates only " pressure ".
                negatedScopes += (s.lastIndexOf(',', n.range.first - 1) + seg.first + 1) until (seg.first + n.range.first)
            }

            // Deferral, reassess and compare are whole-segment booleans; the other cues are
            // position ranges checked against each mention's start.
            Cues(seg, doubt, hedged, deferral.containsMatchIn(s), reassess.containsMatchIn(s), compare.containsMatchIn(s),
                 conditional, conditions, negatedScopes)
        }

        // Overlapping matches: earliest first, longer first at the same start; a
        // match overlapping one already kept is dropped unless both cover the same span.
        val terms = sheet.terms
        // Greedy pass over matches sorted by start, longest first. "blood pressure" is kept and
        // the "pressure" inside it is dropped. Empty matches are filtered first. Matches with an
        // identical span all survive, to be grouped later.
        val kept = terms
            .flatMap { term -> term.regex.findAll(text)
                .map { Vocabulary.Match(term = term, start = it.range.first, end = it.range.last + 1) }
                .filter { it.end > it.start } }
            .sortedWith(compareBy<Vocabulary.Match> { it.start }.thenBy { -(it.end - it.start) })
            .fold(mutableListOf<Vocabulary.Match>()) { kept, m ->
                if (kept.none { k -> m.start < k.end && k.start < m.end &&
                    !(k.start == m.start && k.end == m.end) }) kept.add(m)
                kept }
        // A sheet with its own term list ranks terms by their position in it; otherwise the shared
        // vocabulary order is used.
        val rank = if (terms !== Vocabulary.terms) terms.withIndex().associate { it.value to it.index }
        else Vocabulary.order
        val mentions = kept.sortedWith(compareBy<Vocabulary.Match> { it.start }.thenBy { rank[it.term] })

        // Where each subject is named, for bare terms to resolve against.
        val siteTerms = mentions.mapNotNull { m ->
            (m.term.subjectOnly ?: m.term.concepts.singleOrNull()?.subject)
                ?.takeIf { m.term.bare == null }?.let { m.start to it }
        }
        val found = mutableListOf<Mention>(); val lost = mutableListOf<Unresolved>()
        // Positions of cues that someone else is asked to act.
        val delegations = DELEGATION.findAll(text).map { it.range.first }.toList()

        // Step and history state carried across mentions in textual order, so a step hop or a
        // history marker affects every later mention.
        var hopStep: Int? = context.activeStep
        var historyBeat = context.history || hopStep in sheet.historySteps

        // Returns the modality and whether it came from a bare "no" that only makes the mention
        // uncertain; that flag lets the negation carry pass continue a chain.
        fun modality(start: Int, form: Form, concept: Concept, seg: IntRange, cues: Cues): Pair<Modality, Boolean> {
            fun negation(): Pair<Modality, Boolean>? {
                val comma = text.lastIndexOf(',', start - 1)
                // The lead is the text from the last comma before the mention, clamped to the
                // segment start, up to the mention.
                val from = maxOf(seg.first, if (comma >= seg.first) comma + 1 else seg.first)
                val lead = text.substring(from, start)
                val quantified = precedingNo.find(lead) ?: return null
                val no = quantified.groupValues[1].lowercase()
                val scope = text.substring(from, minOf(text.length, seg.last + 1))
                val need = needInSegment.containsMatchIn(scope)
                val copula = copulaBefore.containsMatchIn(lead.substring(0, quantified.range.first + 1))
                // A finding preceded by "no", or a negator following a copula, states a result
                // rather than a skipped action, so no modality comes from it.
                if (form == Form.FINDING || copula) return null
                // "not" negates outright; other negators defer to the concept. A need word in
                // scope cancels them unless the concept reads "no" as not done. Concepts that read
                // "no" as uncertain get UNCERTAIN with the bare-no flag.
                return when {
                    no == "not" -> Modality.NEGATED to false
                    need && concept.conditionalOk -> null
                    need && concept.noMeans != NoMeans.NOT_DONE -> null
                    concept.noMeans == NoMeans.NOT_DONE -> Modality.NEGATED to false
                    concept.noMeans == NoMeans.UNCERTAIN ->
                        Modality.UNCERTAIN to true
                    else -> null
                }
            }
            // Priority runs: negation scope, deferral, hedge (unless the concept is immune),
            // inside a condition clause, preceding "no", conditional span, affirmed. "maybe later
            // check pulse" is therefore DEFERRED, not UNCERTAIN.
            return when {
                cues.negated.any { start in it } -> Modality.NEGATED to false
                cues.deferral -> Modality.DEFERRED to false
                (cues.hedgeClause || cues.hedged.any { start in it }) && !concept.hedgeImmune -> Modality.UNCERTAIN to false
                cues.conditions.any { start in it } -> Modality.CONDITION_ONLY to false
                else -> negation() ?: when {
                    cues.conditional.any { start in it } -> Modality.CONDITIONAL to false
                    else -> Modality.AFFIRMED to false
                }
            }
        }

        // End offset of the first REPORT mention; every mention starting at or after it is flagged
        // as part of the report.
        var reportAt = Int.MAX_VALUE
        for (group in mentions.groupBy { it.start to it.end }.values.sortedBy { it.first().start }) {
            // Several terms on one span: a topic term wins once the talk is history.
            val m = if (group.size != 1) {
                val withTopic = group.firstOrNull { it.term.topic != null }
                val withoutTopic = group.firstOrNull { it.term.topic == null }
                // Outside a history beat, or with no topic term, the first topic-less term in rank
                // order wins; otherwise the first topic term does.
                if (!historyBeat || withTopic == null) withoutTopic ?: group.first() else withTopic
            } else group.first()
            val start = m.start
            val end = m.end
            val term = m.term
            // A mention outside every segment falls back to segment 0.
            val segIndex = segments.indexOfFirst { start in it }.coerceAtLeast(0)
            val here = cuesFor[segIndex]

            // A bare term takes the nearest subject named before it, else one later
            // in its segment, else the sheet's default, else the context's subject.
            val bare = term.bare
            val concepts = if (bare != null) {
                val later = siteTerms.lastOrNull { it.first < start &&
                    bare.subjects.contains(it.second) }?.second
                val subject = later ?: siteTerms.firstOrNull { it.first > start &&
                    it.first <= here.range.last && bare.subjects.contains(it.second) }?.second
                    ?: sheet.defaultSubject(bare, hopStep)
                    ?: context.subject?.takeIf { it in bare.subjects }
                // With no subject, or a subject the bare term can't resolve, no mention is
                // produced; only the kinds in REPORTED_UNRESOLVED leave a trace in the lost list.
                val concept = subject?.let(bare::resolve)
                if (concept == null) {
                    if (bare in REPORTED_UNRESOLVED)
                        lost += Unresolved(start, speech.substring(start, end))
                    continue
                }
                listOf(concept)
            } else term.concepts
            for (concept in concepts) {
                if (concept == Concept.IGNORE) continue
                // Only a concept with exactly one target moves the step: "@" followed by a number
                // hops to that step, and "#" clears it.
                sheet.targets(concept).singleOrNull()?.let { target ->
                    if (target.startsWith("@")) hopStep = target.drop(1).toInt()
                    if (target.startsWith("#")) hopStep = null
                }
                val toContext = concept in HISTORY_MARKERS || concept.subject in HISTORY_SUBJECTS
                // The history beat latches on and is not reset for the rest of this reading.
                if (toContext || hopStep in sheet.historySteps) historyBeat = true
                val seg = segments[segIndex]
                val (modality, bareNo) = modality(start, term.form, concept, seg, here)
                found += Mention(concept, start, end, modality, term.form,
                    here.reassess, here.compare, start >= reportAt, hopStep, term.topic,
                    if (concept == Concept.MED_RIGHT_ONE)
                        text.substring(start, end).substringAfter("right").trim() else null, bareNo,
                    // The cue's own clause, or a bare "Partner," split off before "I ...".
                    delegations.any { it in seg } || segIndex > 0 && text[seg.first] == ',' &&
                        segments[segIndex - 1].let { before -> delegations.any { it in before } &&
                            mentions.none { o -> o.start in before } })
                // Only the first REPORT sets the boundary.
                if (concept == Concept.REPORT && reportAt == Int.MAX_VALUE) reportAt = end
            }
        }

        // Carry a negation across a list join onto a following assessment that
        // would otherwise read as affirmed: "no pulse or breathing check".
        val carried = ArrayList<Mention>(found.size)
        // Each mention is compared with the previous entry of the carried list, so a negation
        // chains across several joined items, e.g. "no pulse, breathing or pressure check".
        found.forEachIndexed { i, m ->
            carried.add(carried.lastOrNull()?.takeIf {
                // Only an affirmed assessment directly joined to a negated or bare-no mention
                // takes the earlier modality, and never when its concept reads "no" as assessed.
                i > 0 && m.modality == Modality.AFFIRMED && (it.bareNo || it.modality == Modality.NEGATED) &&
                it.end <= m.start && listJoin.matches(text.substring(it.end, m.start)) &&
                m.form == Form.ASSESS && m.concept.noMeans != NoMeans.ASSESSED
            }?.let {
                Mention(m.concept, m.start, m.end, it.modality, m.form, m.reassessCue, m.compareCue,
                    m.inReport, m.localStep, m.topic, m.rightName, it.bareNo, m.delegateCue)
            } ?: m)
        }
        // Segments of three or more words that yielded nothing, trimmed to their letters and digits.
        val dropped = segments.filter { seg ->
            found.none { seg.first <= it.start && it.start <= seg.last } &&
                lost.none { seg.first <= it.start && it.start <= seg.last } &&
                WORD.findAll(text.substring(seg)).count() >= 3 }
            .map { seg ->
                var start = seg.first; var end = seg.last
                while (start <= end && !text[start].isLetterOrDigit()) start++
                while (end >= start && !text[end].isLetterOrDigit()) end--
                start..end
            }
        // The last subject named anywhere in the text is returned alongside the segments and the
        // ranges of segments that carry a compare cue.
        return Reading(speech, carried, lost, dropped,
                       siteTerms.lastOrNull()?.second,
                       segments, cuesFor.filter { it.compare }.map { it.range })
    }

    /**
     * The comma item around a position, in segment-local offsets, with an exclusive end. For
     * "pulse, oxygen if needed" at 14 it gives 6 until 23, which is " oxygen if needed".
     */
    private fun segmentAt(at: Int, s: String): IntRange {
        val from = s.lastIndexOf(',', at - 1) + 1
        val to = s.indexOf(',', at).let { if (it < 0) s.length else it }
        return from until to
    }
}
