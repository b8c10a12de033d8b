/*
 * Word-level comparison helpers. compare hands both texts to TextCompare, while the static members
 * here supply a tokenizer and a heading pattern, split text into sentence ranges, test spans for
 * overlap and measure a hunk's size. Ranges are IntRange values built with until, so the end
 * offset is excluded, and overlaps tests them on their first and last members.
 */
package app.gula.engine.compare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import app.gula.engine.dictionary.PersonalDictionary;
import kotlin.text.Regex;

public abstract class TextComparator {
    /**
     * Single punctuation characters, plain and typographic, each of which TOKEN yields as a
     * one-character token.
     */
    public static final Set QUIET_MARKS = ArraysKt.toSet(new String[]{".", ",", ";", ":", "(", ")", "[", "]", "\"", "'", "’", "“", "”", "!", "–", "—"});
    public static final Set WORDING_WORDS = ArraysKt.toSet(new String[]{"the", "a", "an", "and", "of", "with", "was", "were", "is", "are", "be", "been", "being", "has", "have", "had", "to", "at", "on", "in", "into", "for", "by", "as", "that", "this", "these", "those", "it", "its", "he", "she", "his", "her", "him", "they", "them", "their", "who", "which", "also", "pt", "pt's", "patient", "patient's", "patients", "upon", "noted", "observed", "found", "there", "additionally", "further", "so", "vital", "vitals", "signs", "c/o", "complains", "complaining", "complained", "incident", "chief", "complaint", "history", "assessment", "treatment", "transport", "revealed"});

    /**
     * A token is a run of letters or digits that one apostrophe, period, slash, colon, comma or
     * hyphen may join to the next run, so "pt's", "98.6" and "120/80" each stay whole; any other
     * non-space character becomes a token by itself.
     */
    public static final Regex TOKEN = new Regex("[\\p{L}\\p{N}]+(?:['’./:,-][\\p{L}\\p{N}]+)*|\\S");
    /**
     * Matches at line start, in multiline mode, one of two forms. The first is a capital I, C, H,
     * A, R or T followed by a dash and a section word, or by a colon, as in "C - chief complaint"
     * or "H:". The second is a section word followed by a colon, as in "History:". Section words
     * ignore case, and treatment may be preceded by "(rx)".
     */
    public static final Regex HEADING = new Regex("(?m)^[ \\t]*(?:[ICHART][ \\t]*(?:[–—-][ \\t]*(?i:incident|chief complaint|history|assessment|(?:\\(rx\\)[ \\t]*)?treatment|transport)[ \\t]*:?|:)(?=\\s|$)|(?i:incident|chief complaint|history|assessment|(?:\\(rx\\)[ \\t]*)?treatment|transport)[ \\t]*:)");

    /**
     * Compares two versions of a text word by word: the segments to show, each change with its
     * kind, and the facts removed, added or changed between them.
     */
    public static TextComparison compare(String old, String text, PersonalDictionary dictionary) {
        return TextCompare.compare(old, text, dictionary);
    }

    // appends unchanged text, merging it into a trailing SAME segment
    public static final void appendSame(String text, ArrayList segments, int from, int to) {
        // An empty or reversed span adds nothing, so callers may pass equal bounds.
        if (to <= from) {
            return;
        }
        String substring = text.substring(from, to);
        DiffSegment diffSegment = (DiffSegment) CollectionsKt.lastOrNull(segments);
        // When the last segment is SAME, its text is extended in place: "the " followed by "pt"
        // becomes one SAME segment "the pt" rather than two segments.
        if ((diffSegment != null ? diffSegment.op : null) == SegmentOp.SAME) {
            segments.set(segments.size() - 1, new DiffSegment(diffSegment.text + substring, diffSegment.op, diffSegment.kind));
            return;
        }
        segments.add(new DiffSegment(substring, SegmentOp.SAME, null));
    }

    // whether any sentence covering the tokens' span also overlaps one of the given ranges
    public static boolean near(ArrayList sentences, ArrayList ranges, List tokens) {
        if (tokens.isEmpty() || ranges.isEmpty()) {
            return false;
        }
        // The span runs from the first token's start to the last token's end, so the tokens must
        // be in text order.
        IntRange intRange = RangesKt.until(((TextComparator$Token) CollectionsKt.first(tokens)).start, ((TextComparator$Token) CollectionsKt.last(tokens)).end);
        ArrayList covering = new ArrayList();
        for (Object obj : sentences) {
            if (overlaps((IntRange) obj, intRange)) {
                covering.add(obj);
            }
        }
        if (!covering.isEmpty()) {
            Iterator it = covering.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!ranges.isEmpty()) {
                    Iterator it2 = ranges.iterator();
                    while (it2.hasNext()) {
                        if (overlaps((IntRange) it2.next(), (IntRange) next)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean overlaps(IntRange intRange, IntRange intRange2) {
        // Tests the closed bounds first and last. An until range's last is its end minus one, so
        // [0,5) and [5,8) do not overlap, while [0,5) and [4,8) do.
        return intRange.getFirst() <= intRange2.getLast() && intRange2.getFirst() <= intRange.getLast();
    }

    public static final int readableSize(ArrayList arrayList, ArrayList arrayList2, TextComparator$Hunk hunk) {
        // Sums the lengths of the old words and of the new words separately and returns the
        // larger: old "was" and "noted" (8) against new "seen" (4) gives 8.
        Iterator it = arrayList.subList(hunk.oldFrom, hunk.oldTo).iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((String) it.next()).length();
        }
        Iterator it2 = arrayList2.subList(hunk.newFrom, hunk.newTo).iterator();
        int i2 = 0;
        while (it2.hasNext()) {
            i2 += ((String) it2.next()).length();
        }
        return Math.max(i, i2);
    }

    public static ArrayList sentences(String str) {
        ArrayList arrayList = new ArrayList();
        int length = str.length();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            char charAt = str.charAt(i2);
            // a period between two digits is a decimal point, not a sentence end
            boolean decimalPoint = false;
            if (charAt == '.' && i2 > 0) {
                int i3 = i2 + 1;
                if (i3 < str.length() && Character.isDigit(str.charAt(i2 - 1)) && Character.isDigit(str.charAt(i3))) {
                    decimalPoint = true;
                }
            }
            // A period, semicolon, newline or exclamation mark ends a sentence and belongs to
            // neither range; a question mark does not end one.
            if ((charAt == '.' && !decimalPoint) || charAt == ';' || charAt == '\n' || charAt == '!') {
                // Consecutive delimiters give no empty range: "a;;b" yields 0 until 1 and 3 until
                // 4.
                if (i2 > i) {
                    arrayList.add(RangesKt.until(i, i2));
                }
                i = i2 + 1;
            }
        }
        // Text after the last delimiter forms the final range, leading space included: "BP 120/80.
        // HR 88" gives 0 until 9 and 10 until 16.
        if (i < str.length()) {
            arrayList.add(RangesKt.until(i, str.length()));
        }
        return arrayList;
    }

    public static boolean touches(ArrayList arrayList, List list) {
        // Returns true at the first token whose span overlaps any range; an empty token list or an
        // empty range list gives false.
        if (list == null || !list.isEmpty()) {
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                TextComparator$Token token = (TextComparator$Token) it2.next();
                if (!arrayList.isEmpty()) {
                    Iterator it3 = arrayList.iterator();
                    while (it3.hasNext()) {
                        if (overlaps((IntRange) it3.next(), RangesKt.until(token.start, token.end))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
