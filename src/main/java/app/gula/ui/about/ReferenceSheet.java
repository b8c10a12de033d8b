/*
 * Groups a title, a usedBy label and an ordered list of pages into one value; equality and hashing
 * cover all three fields, with pages compared one by one, in order, through ReferencePage.equals.
 */
package app.gula.ui.about;

import java.util.ArrayList;

/** A named, ordered run of reference pages. */
public final class ReferenceSheet {
    public final String title;
    public final String usedBy;
    public final ArrayList<ReferencePage> pages;

    public ReferenceSheet(String title, String usedBy, ArrayList<ReferencePage> pages) {
        this.title = title;
        this.usedBy = usedBy;
        // The list is kept as passed, so later changes the caller makes to it show through this
        // sheet and alter its equality and hash.
        this.pages = pages;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReferenceSheet)) {
            return false;
        }
        ReferenceSheet referenceSheet = (ReferenceSheet) other;
        return this.title.equals(referenceSheet.title) && this.usedBy.equals(referenceSheet.usedBy) && this.pages.equals(referenceSheet.pages);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.title.hashCode();
        // Folds title, then usedBy, then pages: (title * 31 + usedBy) * 31 + pages.
        return this.pages.hashCode() + (this.usedBy.hashCode() + hashCode * 31) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("ReferenceSheet(title=").append(this.title).append(", usedBy=").append(this.usedBy).append(", pages=");
        sb.append(this.pages);
        sb.append(")");
        return sb.toString();
    }
}
