/*
 * Holds one run of diff text with its operation and an optional change kind. Equality and hashing
 * cover all three fields, and kind may be null.
 */
package app.gula.engine.compare;

public final class DiffSegment {
    public final ChangeKind kind;
    public final SegmentOp op;
    public final String text;

    public DiffSegment(String text, SegmentOp op, ChangeKind changeKind) {
        // Calling getClass on op throws NullPointerException at once when op is null, so every
        // segment has an operation; kind gets no such check.
        op.getClass();
        this.text = text;
        this.op = op;
        this.kind = changeKind;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DiffSegment) {
            DiffSegment diffSegment = (DiffSegment) obj;
            // kind is compared with ==, so two segments whose kind is null are equal when their
            // text and op match.
            if (this.text.equals(diffSegment.text) && this.op == diffSegment.op && this.kind == diffSegment.kind) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // kind may be null, as on SAME segments from appendSame, and then adds 0.
        int hashCode = (this.op.hashCode() + (this.text.hashCode() * 31)) * 31;
        ChangeKind changeKind = this.kind;
        return hashCode + (changeKind == null ? 0 : changeKind.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        return "DiffSegment(text=" + this.text + ", op=" + this.op + ", kind=" + this.kind + ")";
    }
}
