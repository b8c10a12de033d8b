/*
 * Room database base class whose one DAO comes from dao().
 */
package app.gula.feature.library.data;

import androidx.room.RoomDatabase;

@SuppressWarnings("unused")
public abstract class LibraryDatabase extends RoomDatabase {
  public abstract LibraryDao_Impl dao();
}
