/*
 * Provides one shared Room database callback instance that overrides none of the callback's hooks.
 */
package app.gula.data.db;

import androidx.room.RoomDatabase;

public final class SecureDeleteCallback extends RoomDatabase.Callback {
    public static final SecureDeleteCallback INSTANCE = new SecureDeleteCallback();
}
