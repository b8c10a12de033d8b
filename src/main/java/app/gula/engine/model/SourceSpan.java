/*
 * Marks a start..end character range in one TextSource. The range is checked on construction and
 * compared by value.
 */
package app.gula.engine.model;



public final class SourceSpan {
    public final TextSource source;
    public final int start;
    public final int end;

    /**
     * The fields are assigned before the check, but a bad span throws, so no invalid instance is
     * returned. start must be at least 0 and no greater than end, so equal bounds are allowed,
     * e.g. (NOTES, 5, 3) throws "Invalid span 5..3".
     */
    public SourceSpan(TextSource source, int start, int end) {
        this.source = source;
        this.start = start;
        this.end = end;
        // Reject negative or reversed spans.
        if (start < 0 || start > end) {
            throw new IllegalArgumentException("Invalid span " + start + ".." + end);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SourceSpan)) {
            return false;
        }
        SourceSpan other = (SourceSpan) o;
        // source is an enum, so an identity comparison is enough to tell sources apart.
        if (source != other.source) {
            return false;
        }
        if (start != other.start) {
            return false;
        }
        return end == other.end;
    }

    @Override
    public final int hashCode() {
        // hashCode calls source.hashCode(), so a span with a null source throws
        // NullPointerException here.
        int result = source.hashCode() * 31;
        result = (Integer.hashCode(start) + result) * 31;
        return Integer.hashCode(end) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SourceSpan(source=").append(source)
                .append(", start=").append(start).append(", end=").append(end).append(")").toString();
    }
}
