/*
 * Room database for the scenarios feature, published as a static FeatureDatabaseSpec that pairs
 * the name "scenarios" with this class and one migration, plus three DAO accessors.
 */
package app.gula.feature.scenarios.data;

import androidx.room.RoomDatabase;

import app.gula.data.FeatureDatabaseSpec;
import java.util.List;

public abstract class ScenariosDatabase extends RoomDatabase {
   public static final FeatureDatabaseSpec SPEC;

   static {
      Class<ScenariosDatabase> databaseClass = ScenariosDatabase.class;
      // Built once at class load, so every reader of SPEC sees the same name, class and
      // one-element migration list.
      SPEC = new FeatureDatabaseSpec("scenarios", databaseClass, List.of(ScenariosOpenDelegateKt.getSCENARIOS_MIGRATION_1_2()));
   }

   public abstract ScenarioDao_Impl scenarioDao();

   public abstract PracticeDao_Impl practiceDao();

   public abstract ScenarioSettingsDao_Impl settingsDao();
}
