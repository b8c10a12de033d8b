/*
 * Holds a lazy vocabulary guarded by a lock, built at most once, and a word pattern.
 */
package app.gula.engine.dictionary;

import app.gula.engine.library.FlagKind$$ExternalSyntheticLambda0;

import kotlin.SynchronizedLazyImpl;
import kotlin.text.Regex;

public abstract class DictionarySuggestions {
    public static final SynchronizedLazyImpl vocabulary$delegate;
    public static final Regex WORD;

    static {
        FlagKind$$ExternalSyntheticLambda0 lambda = new FlagKind$$ExternalSyntheticLambda0((byte) 10);
        vocabulary$delegate = new SynchronizedLazyImpl(lambda);
        // Matches runs of ASCII letters only, so digits, apostrophes and accented letters end a
        // word.
        WORD = new Regex("[A-Za-z]+");
    }
}
