/*
 * Holds one rewrite rule as two Regex values and a replacement string; equality and hashing cover
 * all three fields in the order from, to, written.
 */
package app.gula.engine.style;

import kotlin.text.Regex;

/**
 * A rewrite rule: text matching {@code from} becomes {@code to}.
 */
public final class Substitution {
    public final Regex from;
    public final String to;
    public final Regex written;

    public Substitution(Regex from, String to, Regex written) {
        this.from = from;
        this.to = to;
        this.written = written;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Substitution)) {
            return false;
        }
        Substitution substitution = (Substitution) o;
        // from and written compare by reference, so two rules built from separately created Regex
        // objects with identical patterns are unequal even when to matches.
        if (from != substitution.from) {
            return false;
        }
        if (!to.equals(substitution.to)) {
            return false;
        }
        return written == substitution.written;
    }

    @Override
    public final int hashCode() {
        int i = from.hashCode() * 31;
        return (i + to.hashCode()) * 31 + written.hashCode();
    }

    @Override
    public final String toString() {
        return "Substitution(from=" + from + ", to=" + to + ", written=" + written + ")";
    }
}
