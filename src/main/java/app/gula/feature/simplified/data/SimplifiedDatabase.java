/*
 * Abstract Room database for Simplified whose only access point is dao(); spec pairs the string
 * "simplified" with this class and an empty list for FeatureStorage.
 */
package app.gula.feature.simplified.data;

import androidx.room.RoomDatabase;

import app.gula.data.FeatureDatabaseSpec;

import kotlin.collections.EmptyList;

/**
 * Simplified 専用データベース。
 *
 * [spec] は [FeatureStorage] に渡される。
 */
public abstract class SimplifiedDatabase extends RoomDatabase {
    public static final FeatureDatabaseSpec spec = new FeatureDatabaseSpec("simplified", SimplifiedDatabase.class, EmptyList.INSTANCE);
    
    public abstract SimplifiedDao dao();
}
