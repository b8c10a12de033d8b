package app.gula.feature.scenarios.data;

import androidx.room.RoomDatabase;

import app.gula.data.db.DictionaryDao_Impl$3;
import app.gula.data.db.DraftDao_Impl$1;
import app.gula.engine.library.PageMap;

public final class ScenarioDao_Impl {
   public final RoomDatabase __db;

   /**
    * Revision rows go only through an insert adapter. The head is the one row kind written by
    * upsert, so it is written whether or not it exists.
    */
   public final DraftDao_Impl$1 __insertAdapterOfScenarioRevisionRow;

   public final PageMap __upsertAdapterOfScenarioHead;

   public ScenarioDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfScenarioRevisionRow = new DraftDao_Impl$1((byte) 20);
      // Upsert combines an insert adapter with an update adapter
      this.__upsertAdapterOfScenarioHead = new PageMap(
         new DraftDao_Impl$1((byte) 21),
         new DictionaryDao_Impl$3((byte) 4),
         (byte) 10
      );
   }
}
