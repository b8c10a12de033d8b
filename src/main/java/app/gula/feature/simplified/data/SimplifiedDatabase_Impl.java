package app.gula.feature.simplified.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import app.gula.data.db.GulaDatabase_Impl$createOpenDelegate$_openDelegate$1;
import app.gula.ui.home.HomeViewModel$$ExternalSyntheticLambda0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.SynchronizedLazyImpl;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

/**
 * [SimplifiedDatabase] の実装。
 */
public final class SimplifiedDatabase_Impl extends SimplifiedDatabase {
    public static final int clinitFlag;
    public final SynchronizedLazyImpl _simplifiedDao;

    static {
        clinitFlag = 0;
    }

    public SimplifiedDatabase_Impl() {
        // The DAO is created on the first call to dao() and reused after that.
        HomeViewModel$$ExternalSyntheticLambda0 lambda = new HomeViewModel$$ExternalSyntheticLambda0(this, (byte) 9);
        _simplifiedDao = new SynchronizedLazyImpl(lambda);
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap map) {
        // No auto migrations; returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        LinkedHashMap map = new LinkedHashMap<>();
        LinkedHashMap map1 = new LinkedHashMap<>();
        // Changes to these six tables notify Room observers. A table left off this list does not
        // trigger invalidation.
        return new InvalidationTracker(this, map, map1, "packs", "texts", "facts", "annotations", "progress", "reviews");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new GulaDatabase_Impl$createOpenDelegate$_openDelegate$1(this);
    }

    @Override
    public final SimplifiedDao_Impl dao() {
        return (SimplifiedDao_Impl) _simplifiedDao.getValue();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverterClasses() {
        LinkedHashMap map = new LinkedHashMap<>();
        // SimplifiedDao_Impl is registered with an empty converter list.
        map.put(Reflection.getOrCreateKotlinClass(SimplifiedDao_Impl.class), EmptyList.INSTANCE);
        return map;
    }
}
