/*
 * Concrete Room database for the library. It builds its DAO lazily, names the nine tables that the
 * invalidation tracker watches and that clearAllTables empties, and passes schema opening to
 * LibraryOpenDelegate. There are no auto-migrations and no type converters.
 */
package app.gula.feature.library.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LibraryDatabase_Impl extends LibraryDatabase {

  public final Lazy<LibraryDao_Impl> _libraryDao;

  public LibraryDatabase_Impl() {
    // The DAO is built on the first dao() call and the same instance is reused after that.
    this._libraryDao = LazyKt.lazy(() -> new LibraryDao_Impl(this));
  }

  @Override
  public final List createAutoMigrations(Map autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // The full-text table page_text is backed by page_text_content.
    LinkedHashMap shadowTables = new LinkedHashMap();
    // Writes to the content table are reported to observers as changes to page_text.
    shadowTables.put("page_text", "page_text_content");
    LinkedHashMap viewTables = new LinkedHashMap();
    // Observers can register only for these table names, and no views are declared.
    return new InvalidationTracker(this, shadowTables, viewTables, "books", "pages", "page_text", "bookmarks",
        "annotations", "reading_state", "recent_pages", "settings", "import_jobs");
  }

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    return new LibraryOpenDelegate(this);
  }

  /** Empties every library table. */
  @Override
  public final void clearAllTables() {
    // The table list matches the tracker's list, so every table that can be observed is also
    // cleared.
    performClear(false, "books", "pages", "page_text", "bookmarks", "annotations", "reading_state",
        "recent_pages", "settings", "import_jobs");
  }

  /** Lets the open delegate start the invalidation tracker on the opened connection. */
  public final void initInvalidationTracker(SQLiteConnection connection) {
    // Exposes Room's internal tracker start so that LibraryOpenDelegate can call it once the
    // connection is open.
    internalInitInvalidationTracker(connection);
  }

  @Override
  public final Set getRequiredAutoMigrationSpecClasses() {
    return new LinkedHashSet();
  }

  @Override
  public final LinkedHashMap getRequiredTypeConverterClasses() {
    LinkedHashMap converters = new LinkedHashMap();
    // The DAO class maps to an empty list, so it needs no type converters.
    converters.put(Reflection.getOrCreateKotlinClass(LibraryDao_Impl.class), EmptyList.INSTANCE);
    return converters;
  }

  @Override
  public final LibraryDao_Impl dao() {
    return this._libraryDao.getValue();
  }
}
