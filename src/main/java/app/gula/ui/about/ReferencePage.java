/*
 * Holds one shipped page image and its printed page number as an immutable value; equals and
 * hashCode both use the two fields, so equal pages hash alike and match each other inside lists.
 */
package app.gula.ui.about;

/** One printed reference page, as a WebP asset. */
public final class ReferencePage {
    public final String asset;   // asset path, e.g. "references/skills-packet/medical-6.webp"
    public final int printedPage; // the printed page number

    public ReferencePage(String asset, int printedPage) {
        this.asset = asset;
        this.printedPage = printedPage;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReferencePage)) {
            return false;
        }
        ReferencePage referencePage = (ReferencePage) other;
        // Asset strings compare by content, so two instances built from the same path and number
        // are equal.
        return this.asset.equals(referencePage.asset) && this.printedPage == referencePage.printedPage;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.asset.hashCode();
        // Standard 31-multiplier mix: an asset hash h with printedPage 6 gives h * 31 + 6.
        return Integer.hashCode(this.printedPage) + (hashCode * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ReferencePage(asset=" + this.asset + ", printedPage=" + this.printedPage + ")";
    }
}
