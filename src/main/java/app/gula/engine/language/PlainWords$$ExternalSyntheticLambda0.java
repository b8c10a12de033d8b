/*
 * Maps one input to one value, with the mapping chosen by the byte id given to the constructor and
 * fixed for the life of the instance. Most branches take a regex match result. They read capture
 * group 1 (or groups 1 and 2) through ClinicalExtractor helpers, then return cleaned or lowercased
 * text, or a Pair of a label and an Assertion. Other branches pull keys from ClinicalFact or
 * Triple values, capitalize a string, wrap a pattern fragment in a non-capturing group, or read a
 * library token's text. invoke casts its argument to the type its id expects, so passing the wrong
 * type throws ClassCastException.
 */
package app.gula.engine.language;

import app.gula.engine.library.LibraryText;
import app.gula.engine.model.Assertion;
import app.gula.engine.model.ClinicalFact;

import java.util.Locale;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.ReversedListReadOnly;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatcherMatchResult;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt__StringsJVMKt;

public final class PlainWords$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Set once in the constructor. Values 1 to 28 pick a named branch, and any other value falls
     * to the default branch, which expects a LibraryText.Token.
     */
    public final byte $r8$classId;

    public PlainWords$$ExternalSyntheticLambda0(byte i) {
        this.$r8$classId = i;
    }

    // Each id selects one of the lambdas merged into this class.
    @Override
    public final Object invoke(Object obj) {
        switch ($r8$classId) {
            case 1: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                // Calling getClass on a null argument throws NullPointerException, so null input
                // fails here before any group is read; the same check opens every branch.
                m.getClass();
                // Capture group 1 is passed through ClinicalExtractor.clean and then through
                // PlainWords.of, so shorthand inside the captured text comes back rewritten into
                // plain words.
                return PlainWords.of(ClinicalExtractor.clean((String) ((ReversedListReadOnly) m.getGroupValues()).get(1)));
            }
            case 2: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                // Cases 2 to 4 give the same result: group 1 is cleaned and lowercased with
                // Locale.ROOT, so the output does not depend on the default locale.
                String lowerCase = ClinicalExtractor.clean((String) ((ReversedListReadOnly) m.getGroupValues()).get(1)).toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                return lowerCase;
            }
            case 3: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                String lowerCase = ClinicalExtractor.clean((String) ((ReversedListReadOnly) m.getGroupValues()).get(1)).toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                return lowerCase;
            }
            case 4: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                String lowerCase = ClinicalExtractor.clean((String) ((ReversedListReadOnly) m.getGroupValues()).get(1)).toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                return lowerCase;
            }
            case 5: {
                ((MatcherMatchResult) obj).getClass();
                // The match content is ignored; only its non-nullness is checked before this fixed
                // pair is returned.
                return new Pair("medical history", Assertion.UNKNOWN);
            }
            case 6: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                return ClinicalExtractor.painNote(m);
            }
            case 7: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                return ClinicalExtractor.clean((String) ((ReversedListReadOnly) m.getGroupValues()).get(1));
            }
            case 8: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                return ClinicalExtractor.painNote(m);
            }
            case 9: {
                ((MatcherMatchResult) obj).getClass();
                return new Pair("allergies", Assertion.UNKNOWN);
            }
            case 10: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                // The label comes from ClinicalExtractor.fromPatient, which is given the base
                // label and the match, and is paired with UNABLE_TO_OBTAIN.
                return new Pair(ClinicalExtractor.fromPatient("allergies", m), Assertion.UNABLE_TO_OBTAIN);
            }
            case 11: {
                ((MatcherMatchResult) obj).getClass();
                // Cases 11 and 13 both yield medications with DENIED, and cases 12 and 14 both
                // yield medications with UNKNOWN.
                return new Pair("medications", Assertion.DENIED);
            }
            case 12: {
                ((MatcherMatchResult) obj).getClass();
                return new Pair("medications", Assertion.UNKNOWN);
            }
            case 13: {
                ((MatcherMatchResult) obj).getClass();
                return new Pair("medications", Assertion.DENIED);
            }
            case 14: {
                ((MatcherMatchResult) obj).getClass();
                return new Pair("medications", Assertion.UNKNOWN);
            }
            case 15: {
                ClinicalFact fact = (ClinicalFact) obj;
                fact.getClass();
                // The int span start is autoboxed to an Integer on return.
                return fact.span.start;
            }
            case 16: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                return new Pair(ClinicalExtractor.fromPatient("medical history", m), Assertion.UNABLE_TO_OBTAIN);
            }
            case 17: {
                ClinicalFact fact = (ClinicalFact) obj;
                fact.getClass();
                // The key follows the declaration order of the category enum, so reordering that
                // enum changes this value.
                return fact.category.ordinal();
            }
            case 18: {
                Triple triple = (Triple) obj;
                triple.getClass();
                // This equals second minus third, the negated length of the range. For example,
                // second 4 and third 10 give -6, so under ascending order wider ranges come first.
                return -(((Number) triple.third).intValue() - ((Number) triple.second).intValue());
            }
            case 19: {
                Triple triple = (Triple) obj;
                triple.getClass();
                // An unchecked cast: a second component that is not Comparable fails with
                // ClassCastException here.
                return (Comparable) triple.second;
            }
            case 20: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                // The whole matched text must be a decimal int; text that is not digits, or that
                // overflows int, throws NumberFormatException.
                return Integer.parseInt(m.getValue());
            }
            case 21: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                return ClinicalExtractor.mentalStatus$sphere(m.getValue());
            }
            case 22: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                return m.getValue();
            }
            case 23: {
                String s = (String) obj;
                s.getClass();
                if (s.length() > 0) {
                    // Only the first character is uppercased, so "alert" becomes "Alert"; an empty
                    // string is returned unchanged.
                    String upper = String.valueOf(s.charAt(0)).toUpperCase(Locale.ROOT);
                    upper.getClass();
                    return upper + s.substring(1);
                }
                return s;
            }
            case 24: {
                ((MatcherMatchResult) obj).getClass();
                return new Pair("transport", Assertion.REFUSED);
            }
            case 25: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                // Group 1 is lowercased and runs of whitespace collapse to one space. "Breath
                // Sounds" becomes "breath sounds", then "lung sounds"; "skin" becomes "skin
                // signs"; any other part is kept as is, and every result is paired with
                // NOT_ASSESSED.
                String part = ((String) ((ReversedListReadOnly) m.getGroupValues()).get(1)).toLowerCase(Locale.ROOT);
                String normalized = part.replaceAll("\\s+", " ");
                if (normalized.equals("breath sounds")) {
                    normalized = "lung sounds";
                } else if (normalized.equals("skin")) {
                    normalized = "skin signs";
                }
                return new Pair(normalized, Assertion.NOT_ASSESSED);
            }
            case 26: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                // Cases 26 and 27 differ only in group order: here the verb is group 1 and the
                // vital is group 2, and case 27 reads them the other way round.
                String vital = ClinicalExtractor.vitalLabel((String) ((ReversedListReadOnly) m.getGroupValues()).get(2));
                Assertion assertion = ClinicalExtractor.verbAssertion((String) ((ReversedListReadOnly) m.getGroupValues()).get(1));
                return new Pair(vital, assertion);
            }
            case 27: {
                MatcherMatchResult m = (MatcherMatchResult) obj;
                m.getClass();
                String vital = ClinicalExtractor.vitalLabel((String) ((ReversedListReadOnly) m.getGroupValues()).get(1));
                Assertion assertion = ClinicalExtractor.verbAssertion((String) ((ReversedListReadOnly) m.getGroupValues()).get(2));
                return new Pair(vital, assertion);
            }
            case 28: {
                Pair pair1 = (Pair) obj;
                pair1.getClass();
                // The pair's second value is wrapped as "(?:...)", so an alternation such as "a|b"
                // becomes "(?:a|b)" and stays grouped when joined into a larger pattern.
                return "(?:" + pair1.second + ")";
            }
            default: {
                LibraryText.Token token = (LibraryText.Token) obj;
                token.getClass();
                return token.text;
            }
        }
    }
}
