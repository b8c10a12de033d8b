package app.gula.engine.library;

/**
 * Tokens with equal text but a different block or offsets are unequal, so repeated words on a page
 * stay distinct entries.
 */
public final class TextLocator$PageToken {
    public final int block;
    public final int end;
    public final int start;
    public final String text;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextLocator$PageToken)) {
            return false;
        }
        TextLocator$PageToken pageToken = (TextLocator$PageToken) other;
        // Text is compared exactly, so any difference in case or spacing makes two tokens unequal.
        if (!this.text.equals(pageToken.text) || this.block != pageToken.block || this.start != pageToken.start || this.end != pageToken.end) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((((this.text.hashCode() * 31) + Integer.hashCode(this.block)) * 31) + Integer.hashCode(this.start)) * 31) + Integer.hashCode(this.end);
    }

    @Override
    public final String toString() {
        return "PageToken(text=" + this.text + ", block=" + this.block + ", start=" + this.start + ", end=" + this.end + ")";
    }

    public TextLocator$PageToken(String text, int block, int start, int end) {
        this.text = text;
        this.block = block;
        this.start = start;
        this.end = end;
    }
}
