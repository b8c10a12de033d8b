/*
 * Result of a library search: the matches found, a map from page key to loaded BookPage, and a
 * truncated flag. quoteOf joins a match to its page's block texts to produce a quote. EMPTY stands
 * for no results, no pages and not truncated.
 */
package app.gula.feature.library.data;

import app.gula.engine.library.TextLocator;

import app.gula.engine.contracts.BookPage;
import app.gula.engine.contracts.TextBlock;
import app.gula.engine.contracts.TextLocation;
import app.gula.engine.library.search.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

@SuppressWarnings("unused")
public final class SearchOutcome {
  public static final SearchOutcome EMPTY;

  public final List results;

  public final Map pages;

  public final boolean truncated;

  public SearchOutcome(List results, Map pages, boolean truncated) {
    this.results = results;
    this.pages = pages;
    this.truncated = truncated;
  }

  /** The quote around a result's match, or null if its page or blocks are not loaded. */
  public final TextLocation quoteOf(SearchResult result) {
    // The lookup goes through the result page's key, so a result whose page was not put in the map
    // gives null.
    BookPage page = (BookPage) this.pages.get(result.getPage().getKey());
    if (page != null) {
      Iterable blocks = page.getBlocks();
      if (blocks != null) {
        // The list is sized to the block count when the blocks form a collection; otherwise it
        // starts with room for 10.
        ArrayList texts = new ArrayList(CollectionsKt.collectionSizeOrDefault(blocks, 10));
        for (TextBlock block : (Iterable<TextBlock>) blocks) {
          texts.add(block.getText());
        }

        // The block texts keep their page order, so the result's block and match bounds point into
        // the same sequence that TextLocator receives.
        return TextLocator.INSTANCE.quoteAt(texts, result.getBlock(), result.getMatchStart(), result.getMatchEnd());
      }
    }

    return null;
  }

  static {
    Map emptyPages = MapsKt.emptyMap();
    // Uses shared empty immutable collections, so EMPTY carries no mutable state.
    EMPTY = new SearchOutcome(EmptyList.INSTANCE, emptyPages, false);
  }
}
