/*
 * Records an ambiguous term with the SourceSpan where it appears and a list of options. Value
 * equality and hashing cover all three fields.
 */
package app.gula.engine.model;


import java.util.List;

public final class AmbiguityQuestion {
    public final String term;
    public final SourceSpan span;
    /**
     * Stored as passed; List equality is ordered, so the same options in a different order make
     * two questions unequal.
     */
    public final List options;

    public AmbiguityQuestion(String term, SourceSpan span, List options) {
        this.term = term;
        this.span = span;
        this.options = options;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AmbiguityQuestion)) {
            return false;
        }
        AmbiguityQuestion other = (AmbiguityQuestion) o;
        // Fields are compared in the order term, span, options, and the check stops at the first
        // mismatch.
        if (!term.equals(other.term)) {
            return false;
        }
        if (!span.equals(other.span)) {
            return false;
        }
        return options.equals(other.options);
    }

    @Override
    public final int hashCode() {
        // The hash is (term*31 + span)*31 + options, which uses the same fields equals checks, so
        // equal questions hash alike.
        int result = term.hashCode() * 31;
        result = (span.hashCode() + result) * 31;
        return options.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AmbiguityQuestion(term=").append(term)
                .append(", span=").append(span).append(", options=").append(options).append(")").toString();
    }
}
