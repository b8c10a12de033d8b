/*
 * Sets the enabled flag and updatedAt of the dictionary_entries row with a given id, as a function
 * of an SQLite connection. The statement is prepared, bound, stepped once and closed, and the
 * function returns Unit.
 */
package app.gula.data.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetDictionaryEntryEnabled implements Function1 {
    public final boolean enabled;
    public final long updatedAt;
    public final long id;

    public SetDictionaryEntryEnabled(long updatedAt, long id, boolean enabled) {
        this.enabled = enabled;
        this.updatedAt = updatedAt;
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean enabled = this.enabled;
        long updatedAt = this.updatedAt;
        long id = this.id;
        SQLiteConnection connection = (SQLiteConnection) obj;
        connection.getClass();
        SQLiteStatement statement = connection.prepare("UPDATE dictionary_entries SET enabled = ?, updatedAt = ? WHERE id = ?");
        try {
            // enabled is stored as 1 or 0. For example, enabled true, updatedAt 1700 and id 5 bind
            // the values 1, 1700 and 5.
            statement.bindLong(1, enabled ? 1L : 0L);
            statement.bindLong(2, updatedAt);
            statement.bindLong(3, id);
            statement.step();
        } finally {
            // Closing in finally releases the statement even when bind or step throws.
            statement.close();
        }
        return Unit.INSTANCE;
    }
}
