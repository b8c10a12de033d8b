/*
 * Holds three compiled patterns as public constants for callers to apply.
 */
package app.gula.engine.simplified;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * Shared text patterns: sentence boundaries, warning language and limiting words.
 */
public abstract class TextCues {
    /**
     * Splits after ., ! or ? plus whitespace only when a capital or digit follows, past an
     * optional quote or bracket; "Stop. Check" splits, "e.g. check" does not.
     */
    public static final Regex SENTENCE_END = new Regex("(?<=[.!?])\\s+(?=[\"'(\\[]?[A-Z0-9])");
    public static final Regex WARNING = new Regex("\\b(do not|don't|never|must not|mustn't|should not|shouldn't|cannot|can't|avoid|avoided|avoiding|contraindicat\\w*|caution|warning|danger\\w*|hazard\\w*|unless|except|only if|only when|only after|immediately|life-threatening|must|always)\\b", RegexOption.IGNORE_CASE);
    /**
     * The n't branch has no leading boundary, so contractions such as "don't" match.
     */
    public static final Regex LIMITING = new Regex("(\\b(not|no|never|none|nor|neither|without|avoid\\w*|contraindicat\\w*|unless|except|only|stop|cannot)\\b|n't\\b)", RegexOption.IGNORE_CASE);
}
