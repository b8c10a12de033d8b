/*
 * Concrete Room database for Simplified: it supplies the open delegate, the invalidation tracker
 * and table clearing, with tracking and clearing over the same six tables (packs, texts, facts,
 * annotations, progress and reviews), and hands out one lazily created SimplifiedDao_Impl. It
 * declares no auto-migrations, no required auto-migration specs and an empty type converter list
 * for the DAO.
 */
package app.gula.feature.simplified.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

/**
 * [SimplifiedDatabase] の実装。
 */
public final class SimplifiedDatabase_Impl extends SimplifiedDatabase {
    public static final int clinitFlag;
    /**
     * Created on the first dao() call and reused, so every caller shares one DAO bound to this
     * database instance.
     */
    public final Lazy<SimplifiedDao_Impl> _simplifiedDao;

    static {
        clinitFlag = 0;
    }

    public SimplifiedDatabase_Impl() {
        _simplifiedDao = kotlin.LazyKt.lazy(() -> new SimplifiedDao_Impl(this));
    }

    @Override
    public final List createAutoMigrations(java.util.Map map) {
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        LinkedHashMap map = new LinkedHashMap<>();
        LinkedHashMap map1 = new LinkedHashMap<>();
        // Only these six tables are watched, so a table added to the schema must be listed here
        // and in clearAllTables or its changes will not reach observers and it will survive a
        // clear.
        return new InvalidationTracker(this, map, map1, "packs", "texts", "facts", "annotations", "progress", "reviews");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        // A new delegate is made on each call, each holding this database so it can start tracking
        // through initInvalidationTracker.
        return new SimplifiedOpenDelegate(this);
    }

    /** Lets the open delegate start invalidation tracking on the opened connection. */
    public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final SimplifiedDao_Impl dao() {
        return _simplifiedDao.getValue();
    }

    @Override
    public final void clearAllTables() {
        // Empties the same six tables the tracker watches; the two lists must stay in step.
        performClear(false, "packs", "texts", "facts", "annotations", "progress", "reviews");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    public final java.util.Map getRequiredTypeConverterClasses() {
        LinkedHashMap map = new LinkedHashMap<>();
        // Keys the DAO's Kotlin class to an empty list, so Room expects no type converters for
        // SimplifiedDao.
        map.put(Reflection.getOrCreateKotlinClass(SimplifiedDao.class), EmptyList.INSTANCE);
        return map;
    }
}
