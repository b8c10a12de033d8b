package app.gula.feature.scenarios.data;

import androidx.room.RoomDatabase;

import app.gula.data.FeatureDatabaseSpec;
import app.gula.data.db.GulaDatabase_AutoMigration_1_2_Impl;

import kotlin.uuid.UuidKt;

public abstract class ScenariosDatabase extends RoomDatabase {
   /**
    * Names this store "scenarios" and lists its single migration, from version 1 to 2. Each later
    * schema version needs another migration in this list.
    */
   public static final FeatureDatabaseSpec SPEC;

   static {
      Class<ScenariosDatabase> databaseClass = ScenariosDatabase.class;
      GulaDatabase_AutoMigration_1_2_Impl migration = new GulaDatabase_AutoMigration_1_2_Impl(1, 2, (byte) 5);
      SPEC = new FeatureDatabaseSpec("scenarios", databaseClass, UuidKt.listOf(migration));
   }

   public abstract ScenarioDao_Impl scenarioDao();

   public abstract PracticeDao_Impl practiceDao();

   public abstract ScenarioSettingsDao_Impl settingsDao();
}
