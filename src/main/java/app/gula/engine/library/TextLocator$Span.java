package app.gula.engine.library;

/**
 * This holds position only, with no text, so two spans are equal when block, start and end all
 * match.
 */
public final class TextLocator$Span {
    public final int block;
    public final int end;
    public final int start;

    public TextLocator$Span(int block, int start, int end) {
        this.block = block;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextLocator$Span)) {
            return false;
        }
        TextLocator$Span span = (TextLocator$Span) other;
        if (this.block != span.block) {
            return false;
        }
        if (this.start != span.start) {
            return false;
        }
        return this.end == span.end;
    }

    @Override
    public final int hashCode() {
        // For example, block 1, start 2, end 3 hashes to (1*31+2)*31+3 = 1026.
        return (((Integer.hashCode(this.block) * 31) + Integer.hashCode(this.start)) * 31) + Integer.hashCode(this.end);
    }

    @Override
    public final String toString() {
        return "Span(block=" + this.block + ", start=" + this.start + ", end=" + this.end + ")";
    }
}
