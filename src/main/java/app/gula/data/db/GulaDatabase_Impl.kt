/*
 * Room database implementation that hands out one instance of each of its seven DAOs and tells
 * Room which tables exist, how to clear them and how to open the schema. Each DAO is built on its
 * first request with a reference to this database, and the same object is returned after that. The
 * ten table names appear twice, in the invalidation tracker and in clearAllTables, and the two
 * lists must stay in step. No auto-migration specs and no type converters are declared, so
 * building the database needs neither.
 */
package app.gula.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

class GulaDatabase_Impl : GulaDatabase() {
    val _assessmentDao: Lazy<AssessmentDao_Impl>
    val _decisionDao: Lazy<DecisionDao_Impl>
    val _dictionaryDao: Lazy<DictionaryDao_Impl>
    val _draftDao: Lazy<DraftDao_Impl>
    val _revisionDao: Lazy<RevisionDao_Impl>
    val _structuredEntryDao: Lazy<StructuredEntryDao_Impl>
    val _styleExampleDao: Lazy<StyleExampleDao_Impl>

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to a DAO getter still
     * construct only one instance; passing this lets each DAO run its queries against this
     * database.
     */
    init {
        this._draftDao = lazy { DraftDao_Impl(this) }
        this._revisionDao = lazy { RevisionDao_Impl(this) }
        this._decisionDao = lazy { DecisionDao_Impl(this) }
        this._structuredEntryDao = lazy { StructuredEntryDao_Impl(this) }
        this._dictionaryDao = lazy { DictionaryDao_Impl(this) }
        this._styleExampleDao = lazy { StyleExampleDao_Impl(this) }
        this._assessmentDao = lazy { AssessmentDao_Impl(this) }
    }

    public override fun assessmentDao(): AssessmentDao_Impl {
        val delegate = this._assessmentDao
        // The first call constructs the DAO and later calls return that same object; the other DAO
        // getters follow the same pattern.
        return delegate.value
    }

    /**
     * The steps 1→2 … 5→6 are missing from the sources (GulaDatabase_AutoMigration_1_2_Impl holds
     * no SQL), so none is offered: a database older than version 6 fails to open with a migration
     * error instead of being half-migrated.
     */
    public override fun createAutoMigrations(spec: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val list: MutableList<Migration> = ArrayList()
        return list
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        // The two maps are empty, so no shadow tables or views are tracked; only the ten names
        // passed below produce change notifications, and a new table needs its name added here.
        val map: MutableMap<String, String> = LinkedHashMap()
        val map2: MutableMap<String, Set<String>> = LinkedHashMap()
        return InvalidationTracker(
            this,
            map,
            map2,
            "drafts",
            "revisions",
            "decisions",
            "structured_entries",
            "dictionary_entries",
            "dictionary_rejections",
            "style_examples",
            "assessment_attempts",
            "assessment_messages",
            "assessment_events")
    }

    /** Empties every table; foreign keys are on, so the deletes follow them. */
    public override fun clearAllTables() {
        // This repeats the tracker's ten names; a table added to the schema but not to this list
        // would keep its rows after a clear.
        super.performClear(true, "drafts", "revisions", "decisions", "structured_entries", "dictionary_entries",
            "dictionary_rejections", "style_examples", "assessment_attempts", "assessment_messages", "assessment_events")
    }

    public override fun createOpenDelegate(): RoomOpenDelegate {
        // A new delegate is created on each call and is given this database.
        return GulaOpenDelegate(this)
    }

    public override fun decisionDao(): DecisionDao_Impl {
        val delegate = this._decisionDao
        return delegate.value
    }

    public override fun dictionaryDao(): DictionaryDao_Impl {
        val delegate = this._dictionaryDao
        return delegate.value
    }

    public override fun draftDao(): DraftDao_Impl {
        val delegate = this._draftDao
        return delegate.value
    }

    /**
     * Empty, like createAutoMigrations, so no AutoMigrationSpec instance has to be supplied when
     * the database is built.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val override: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet()
        return override
    }

    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // Every DAO maps to an empty list, so none of them requires a type converter instance to
        // be registered.
        val override: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        val noConverters: List<KClass<*>> = emptyList()
        override.put(DraftDao_Impl::class, noConverters)
        override.put(RevisionDao_Impl::class, noConverters)
        override.put(DecisionDao_Impl::class, noConverters)
        override.put(StructuredEntryDao_Impl::class, noConverters)
        override.put(DictionaryDao_Impl::class, noConverters)
        override.put(StyleExampleDao_Impl::class, noConverters)
        override.put(AssessmentDao_Impl::class, noConverters)
        return override
    }

    /** Lets the open delegate start invalidation tracking on the opened connection. */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    public override fun revisionDao(): RevisionDao_Impl {
        val delegate = this._revisionDao
        return delegate.value
    }

    public override fun structuredEntryDao(): StructuredEntryDao_Impl {
        val delegate = this._structuredEntryDao
        return delegate.value
    }

    public override fun styleExampleDao(): StyleExampleDao_Impl {
        val delegate = this._styleExampleDao
        return delegate.value
    }
}
