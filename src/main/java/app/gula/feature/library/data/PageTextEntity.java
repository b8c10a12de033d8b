/*
 * One row of page text, keyed by document and page, with its text and its headings. The row id is
 * not a field; toString, hashCode and equals treat it as the constant 0. Equality compares the
 * four string fields, and all of them must be non-null.
 */
package app.gula.feature.library.data;

@SuppressWarnings("unused")
public final class PageTextEntity {
  public final String documentKey;

  public final String pageKey;

  public final String text;

  public final String headings;

  public PageTextEntity(String documentKey, String pageKey, String text, String headings) {
    this.documentKey = documentKey;
    this.pageKey = pageKey;
    this.text = text;
    this.headings = headings;
  }

  @Override
  public String toString() {
    return "PageTextEntity(rowId=0, documentKey=" + this.documentKey + ", pageKey=" + this.pageKey + ", text=" + this.text + ", headings=" + this.headings + ")";
  }

  @Override
  public int hashCode() {
    // The row id is always 0.
    int rowIdHash = Integer.hashCode(0);
    int documentKeyHash = this.documentKey.hashCode();
    int pageKeyHash = this.pageKey.hashCode();
    int textHash = this.text.hashCode();
    // Each field's hash is folded in with the multiplier 31, starting from the row id's hash.
    return (((rowIdHash * 31 + documentKeyHash) * 31 + pageKeyHash) * 31 + textHash) * 31 + this.headings.hashCode();
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof PageTextEntity) {
        PageTextEntity entity = (PageTextEntity) other;
        // The row id is left out of equality; this cannot split equal entities across hashes,
        // because its share of the hash is the same for every instance.
        if (this.documentKey.equals(entity.documentKey) && this.pageKey.equals(entity.pageKey) && this.text.equals(entity.text) && this.headings.equals(entity.headings)) {
          return true;
        }

        return false;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }
}
