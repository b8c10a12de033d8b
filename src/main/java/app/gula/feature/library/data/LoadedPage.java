/*
 * Holds one page ready for display, grouping the BookPage with its PageLayout, its image File and
 * its PageSlot. Each field is set once by the constructor. Equality is not overridden, so two
 * LoadedPage objects are equal only when they are the same instance.
 */
package app.gula.feature.library.data;

import app.gula.engine.contracts.BookPage;
import app.gula.engine.library.PageLayout;
import app.gula.engine.library.PageSlot;

import java.io.File;

/** One loaded page: the page, its layout, image file and slot. */
@SuppressWarnings("unused")
public final class LoadedPage {
  public final BookPage page;

  public final PageLayout layout;

  public final File image;

  public final PageSlot slot;

  public LoadedPage(BookPage page, PageLayout layout, File image, PageSlot slot) {
    this.page = page;
    this.layout = layout;
    this.image = image;
    this.slot = slot;
  }
}
