/*
 * Holds one rectangle on a page, given by left, top, width and height, plus its MarkKind. Equality
 * and hashing cover all five fields.
 */
package app.gula.feature.library.ui;

import kotlin.jvm.internal.Intrinsics;

public final class PageMark {
    public final float height;
    public final MarkKind kind;
    public final float left;
    public final float top;
    public final float width;

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageMark)) {
            return false;
        }
        PageMark pageMark = (PageMark) other;
        // Float.compare is used instead of ==, so NaN coordinates count as equal to each other and
        // 0.0 differs from -0.0, in line with Float.hashCode.
        if (Float.compare(this.left, pageMark.left) != 0) {
            return false;
        }
        if (Float.compare(this.top, pageMark.top) != 0) {
            return false;
        }
        if (Float.compare(this.width, pageMark.width) != 0) {
            return false;
        }
        if (Float.compare(this.height, pageMark.height) != 0) {
            return false;
        }
        return this.kind == pageMark.kind;
    }

    public final int hashCode() {
        // Each field is folded in as hash * 31 plus the next field, left first and kind last, so
        // equal marks always get equal hashes.
        int hash = Float.hashCode(this.left) * 31;
        int hash2 = (Float.hashCode(this.top) + hash) * 31;
        int hash3 = (Float.hashCode(this.width) + hash2) * 31;
        int hash4 = (Float.hashCode(this.height) + hash3) * 31;
        return this.kind.hashCode() + hash4;
    }

    public final String toString() {
        return "PageMark(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ", kind=" + this.kind + ")";
    }

    public PageMark(float left, float top, float width, float height, MarkKind kind) {
        // kind must be non-null; the four floats are stored as given, with no range or sign
        // checks.
        Intrinsics.checkNotNullParameter(kind, "kind");
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }
}
