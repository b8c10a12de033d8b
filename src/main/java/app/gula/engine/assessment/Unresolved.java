/*
 * Pairs a word with its start position and has no behaviour of its own.
 */
package app.gula.engine.assessment;

public final class Unresolved {
    public final int start;
    public final String word;

    public Unresolved(int start, String word) {
        this.start = start;
        this.word = word;
    }
}
