/*
 * Describes version 1 of the Simplified database to Room: six tables (packs, texts, facts,
 * annotations, progress, reviews), their indices, and Room's master table holding the identity
 * hash. Room calls these hooks itself: createAllTables builds a new file, dropAllTables clears it
 * for a rebuild, onPreMigrate and onPostMigrate wrap migrations, onValidateSchema compares the
 * file with the expected layout, and onOpen attaches the invalidation tracker. The SQL in
 * createAllTables and the TableInfo in onValidateSchema describe the same tables, so changing one
 * needs the same change in the other and a new hash wherever it appears.
 */
package app.gula.feature.simplified.data

// Moved out of FeatureOpenDelegates.kt (first out of GulaOpenDelegate.kt): the Simplified schema.

import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SimplifiedOpenDelegate : RoomOpenDelegate {
  /**
   * Kept only so onOpen can start this database's invalidation tracker.
   */
  private val database: SimplifiedDatabase_Impl

  /** Simplified schema, version 1. */
  public constructor(
    impl: SimplifiedDatabase_Impl,
  ) : super(
    version = 1,
    identityHash = "17a78975a6d1788f5a754107266443aa",
    legacyIdentityHash = "e12c9e1a0244cb0c5f7e53765f33eae4"
  ) {
    this.database = impl
  }

  public override fun createAllTables(connection: SQLiteConnection) {
    // packs has one row per packId; no table here declares a FOREIGN KEY, so SQLite does not check
    // that the packId in texts or facts names an existing pack.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `packs` (`packId` TEXT NOT NULL, `documentKey` TEXT NOT NULL, `title` TEXT NOT NULL, `contentRevision` INTEGER NOT NULL, `importedAt` INTEGER NOT NULL, `manifestJson` TEXT NOT NULL, PRIMARY KEY(`packId`))")
    // texts is keyed by its own id; sectionIds is a single TEXT column, and revision, ordinal and
    // contentHash carry NOT NULL but no constraint between rows.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `texts` (`id` TEXT NOT NULL, `packId` TEXT NOT NULL, `documentKey` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `sectionIds` TEXT NOT NULL, `mode` TEXT NOT NULL, `schema` TEXT NOT NULL, `json` TEXT NOT NULL, `revision` INTEGER NOT NULL, `bookContentRevision` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, `contentHash` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`id`))")
    // The composite index serves lookups on documentKey and sectionKey together or on documentKey
    // alone, since SQLite can use an index's leading columns; a lookup by sectionKey alone cannot
    // use it.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_texts_documentKey_sectionKey` ON `texts` (`documentKey`, `sectionKey`)")
    // A separate index so the texts of one pack can be found by packId.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_texts_packId` ON `texts` (`packId`)")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `facts` (`id` TEXT NOT NULL, `packId` TEXT NOT NULL, `documentKey` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`))")
    // facts gets the same documentKey/sectionKey index as texts but, unlike texts, no packId
    // index.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_facts_documentKey_sectionKey` ON `facts` (`documentKey`, `sectionKey`)")
    // The Library schema also has an annotations table, with different columns. Each branch
    // creates and validates only its own layout.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentKey` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `kind` TEXT NOT NULL, `anchorJson` TEXT, `text` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
    // anchorJson is the only nullable column of annotations; its index has the same two columns as
    // those on texts and facts.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_annotations_documentKey_sectionKey` ON `annotations` (`documentKey`, `sectionKey`)")
    // progress has no id column: the composite primary key allows one row per documentKey and
    // sectionKey pair, so a second plain insert for the same pair conflicts.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `progress` (`documentKey` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `lastMode` TEXT NOT NULL, `blockIndex` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`documentKey`, `sectionKey`))")
    // AUTOINCREMENT means SQLite does not hand out an id again after its row is deleted;
    // findingKey and anchorJson may be null.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `reviews` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `textId` TEXT NOT NULL, `revision` INTEGER NOT NULL, `contentHash` TEXT NOT NULL, `action` TEXT NOT NULL, `findingKey` TEXT, `anchorJson` TEXT, `note` TEXT NOT NULL, `at` INTEGER NOT NULL)")
    // Indexed by textId so the reviews of one text can be listed.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_reviews_textId` ON `reviews` (`textId`)")
    // Room's bookkeeping table; INSERT OR REPLACE on the fixed id 42 keeps a single row holding
    // the same identity hash the constructor passes to super, which Room compares when the file is
    // opened.
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17a78975a6d1788f5a754107266443aa')")
  }

  /**
   * Drops the six tables, whose indices go with them, but leaves room_master_table, whose row
   * createAllTables overwrites when it runs again.
   */
  public override fun dropAllTables(connection: SQLiteConnection) {
    connection.execSQL("DROP TABLE IF EXISTS `packs`")
    connection.execSQL("DROP TABLE IF EXISTS `texts`")
    connection.execSQL("DROP TABLE IF EXISTS `facts`")
    // Same table name as in branch 1, but in this schema it holds the section-based annotation
    // layout.
    connection.execSQL("DROP TABLE IF EXISTS `annotations`")
    connection.execSQL("DROP TABLE IF EXISTS `progress`")
    connection.execSQL("DROP TABLE IF EXISTS `reviews`")
  }

  /**
   * Nothing is inserted on creation, so a new file starts with all six tables empty.
   */
  public override fun onCreate(connection: SQLiteConnection) {
  }

  /**
   * Runs on every open; observable queries on these tables depend on this tracker to learn about
   * writes.
   */
  public override fun onOpen(connection: SQLiteConnection) {
    this.database.initInvalidationTracker(connection)
  }

  /**
   * Removes any FTS sync triggers before migration steps run; none of the tables created above is
   * an FTS table.
   */
  public override fun onPreMigrate(connection: SQLiteConnection) {
    dropFtsSyncTriggers(connection)
  }

  /**
   * Empty: no work follows a migration in this schema.
   */
  public override fun onPostMigrate(connection: SQLiteConnection) {
  }

  /**
   * Checks the tables in a fixed order (packs, texts, facts, annotations, progress, reviews) and
   * returns at the first mismatch, so a failure message names only one table even if several
   * differ. For each table it fills a column map, an empty foreign-key set and an index set,
   * builds the expected TableInfo and compares it with TableInfo.read of the live table.
   */
  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    val _columnsPacks: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Column arguments are name, type, not-null flag, primary-key position, default and origin;
    // position 1 makes packId the only key column, and 0 means a column is not part of the key.
    _columnsPacks.put("packId", TableInfo.Column("packId", "TEXT", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsPacks.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsPacks.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsPacks.put("contentRevision", TableInfo.Column("contentRevision", "INTEGER", true,
        0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPacks.put("importedAt", TableInfo.Column("importedAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsPacks.put("manifestJson", TableInfo.Column("manifestJson", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    val _foreignKeysPacks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    // Empty index set: packs is expected to have no declared index.
    val _indicesPacks: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoPacks: TableInfo = TableInfo("packs", _columnsPacks, _foreignKeysPacks,
        _indicesPacks)
    val _existingPacks: TableInfo = TableInfo.read(connection, "packs")
    // On mismatch the message names the table and its row class, then prints the expected and the
    // found TableInfo on separate lines.
    if (!_infoPacks.equals(_existingPacks)) {
      return ValidationResult(false,
          "packs(app.gula.feature.simplified.data.PackRow).\n" + " Expected:\n" + _infoPacks + "\n" + " Found:\n" + _existingPacks)
    }
    // texts is expected to have 14 columns, with id as the sole key column.
    val _columnsTexts: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsTexts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("packId", TableInfo.Column("packId", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("chapterId", TableInfo.Column("chapterId", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("sectionIds", TableInfo.Column("sectionIds", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("schema", TableInfo.Column("schema", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("revision", TableInfo.Column("revision", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("bookContentRevision", TableInfo.Column("bookContentRevision", "INTEGER",
        true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("ordinal", TableInfo.Column("ordinal", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("contentHash", TableInfo.Column("contentHash", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsTexts.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    val _foreignKeysTexts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesTexts: MutableSet<TableInfo.Index> = mutableSetOf()
    // Index names, uniqueness, columns and ASC orders must match the CREATE INDEX statements
    // exactly, or texts fails validation.
    _indicesTexts.add(TableInfo.Index("index_texts_documentKey_sectionKey", false,
        listOf("documentKey", "sectionKey"), listOf("ASC", "ASC")))
    _indicesTexts.add(TableInfo.Index("index_texts_packId", false, listOf("packId"),
        listOf("ASC")))
    val _infoTexts: TableInfo = TableInfo("texts", _columnsTexts, _foreignKeysTexts,
        _indicesTexts)
    val _existingTexts: TableInfo = TableInfo.read(connection, "texts")
    if (!_infoTexts.equals(_existingTexts)) {
      return ValidationResult(false,
          "texts(app.gula.feature.simplified.data.TextRow).\n" + " Expected:\n" + _infoTexts + "\n" + " Found:\n" + _existingTexts)
    }
    // facts is expected to have five columns and only the documentKey/sectionKey index.
    val _columnsFacts: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsFacts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsFacts.put("packId", TableInfo.Column("packId", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsFacts.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsFacts.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsFacts.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    val _foreignKeysFacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesFacts: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesFacts.add(TableInfo.Index("index_facts_documentKey_sectionKey", false,
        listOf("documentKey", "sectionKey"), listOf("ASC", "ASC")))
    val _infoFacts: TableInfo = TableInfo("facts", _columnsFacts, _foreignKeysFacts,
        _indicesFacts)
    val _existingFacts: TableInfo = TableInfo.read(connection, "facts")
    if (!_infoFacts.equals(_existingFacts)) {
      return ValidationResult(false,
          "facts(app.gula.feature.simplified.data.FactsRow).\n" + " Expected:\n" + _infoFacts + "\n" + " Found:\n" + _existingFacts)
    }
    // Expects the section-based annotations layout; an annotations table with any other columns
    // fails here, before progress and reviews are checked.
    val _columnsAnnotations: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsAnnotations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsAnnotations.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0,
        null, TableInfo.CREATED_FROM_ENTITY));
    _columnsAnnotations.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsAnnotations.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    // false marks anchorJson as nullable, matching the column created without NOT NULL.
    _columnsAnnotations.put("anchorJson", TableInfo.Column("anchorJson", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsAnnotations.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsAnnotations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsAnnotations.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    val _foreignKeysAnnotations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesAnnotations: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesAnnotations.add(TableInfo.Index("index_annotations_documentKey_sectionKey", false,
        listOf("documentKey", "sectionKey"), listOf("ASC", "ASC")))
    val _infoAnnotations: TableInfo = TableInfo("annotations", _columnsAnnotations,
        _foreignKeysAnnotations, _indicesAnnotations)
    val _existingAnnotations: TableInfo = TableInfo.read(connection, "annotations")
    if (!_infoAnnotations.equals(_existingAnnotations)) {
      return ValidationResult(false,
          "annotations(app.gula.feature.simplified.data.AnnotationRow).\n" + " Expected:\n" + _infoAnnotations + "\n" + " Found:\n" + _existingAnnotations)
    }
    val _columnsProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Positions 1 and 2 make documentKey then sectionKey the composite key, mirroring PRIMARY
    // KEY(documentKey, sectionKey); a table whose key has them in the other order would fail the
    // compare.
    _columnsProgress.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsProgress.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 2, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsProgress.put("lastMode", TableInfo.Column("lastMode", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsProgress.put("blockIndex", TableInfo.Column("blockIndex", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsProgress.put("finished", TableInfo.Column("finished", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsProgress.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    val _foreignKeysProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesProgress: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoProgress: TableInfo = TableInfo("progress", _columnsProgress, _foreignKeysProgress,
        _indicesProgress)
    val _existingProgress: TableInfo = TableInfo.read(connection, "progress")
    if (!_infoProgress.equals(_existingProgress)) {
      return ValidationResult(false,
          "progress(app.gula.feature.simplified.data.ProgressRow).\n" + " Expected:\n" + _infoProgress + "\n" + " Found:\n" + _existingProgress)
    }
    val _columnsReviews: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsReviews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsReviews.put("textId", TableInfo.Column("textId", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsReviews.put("revision", TableInfo.Column("revision", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsReviews.put("contentHash", TableInfo.Column("contentHash", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsReviews.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    // findingKey and anchorJson are the nullable columns of reviews, so their not-null flag is
    // false.
    _columnsReviews.put("findingKey", TableInfo.Column("findingKey", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsReviews.put("anchorJson", TableInfo.Column("anchorJson", "TEXT", false, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsReviews.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    _columnsReviews.put("at", TableInfo.Column("at", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY));
    val _foreignKeysReviews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesReviews: MutableSet<TableInfo.Index> = mutableSetOf()
    // The single textId index must match the CREATE INDEX statement for reviews.
    _indicesReviews.add(TableInfo.Index("index_reviews_textId", false, listOf("textId"),
        listOf("ASC")))
    val _infoReviews: TableInfo = TableInfo("reviews", _columnsReviews, _foreignKeysReviews,
        _indicesReviews)
    val _existingReviews: TableInfo = TableInfo.read(connection, "reviews")
    if (!_infoReviews.equals(_existingReviews)) {
      return ValidationResult(false,
          "reviews(app.gula.feature.simplified.data.ReviewRow).\n" + " Expected:\n" + _infoReviews + "\n" + " Found:\n" + _existingReviews)
    }
    // Reached only when all six tables match.
    return ValidationResult(true, null)
  }
}
