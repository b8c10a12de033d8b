/*
 * Holds one token of a compared text with its character offsets. near and touches turn start and
 * end into until ranges, so end is exclusive: "pt" at the very beginning of a text has start 0 and
 * end 2. Equality and hashing cover the text and both offsets.
 */
package app.gula.engine.compare;



public final class TextComparator$Token {
    public final int end;
    public final int start;
    public final String text;

    public TextComparator$Token(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TextComparator$Token) {
            TextComparator$Token token = (TextComparator$Token) obj;
            if (this.text.equals(token.text) && this.start == token.start && this.end == token.end) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Integer.hashCode(this.end) + (Integer.hashCode(this.start) + this.text.hashCode() * 31) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Token(text=" + this.text + ", start=" + this.start + ", end=" + this.end + ")";
    }
}
