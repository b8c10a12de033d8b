/*
 * Wraps one dictionary entry write as a function of an SQLite connection. Kind 0 inserts the row
 * through the DAO's insert adapter and returns the new row id. Any other kind updates the row
 * through the update adapter and returns Unit.
 */
package app.gula.data.db;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DictionaryEntryRowAction implements Function1 {
    // 0 inserts the row, anything else updates it
    public final byte classId;
    public final DictionaryDao_Impl impl;
    public final DictionaryEntryRow row;

    public DictionaryEntryRowAction(DictionaryDao_Impl dictionaryDao_Impl, DictionaryEntryRow dictionaryEntryRow, byte kind) {
        this.classId = kind;
        this.impl = dictionaryDao_Impl;
        this.row = dictionaryEntryRow;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        byte kind = this.classId;
        final DictionaryEntryRow dictionaryEntryRow = this.row;
        final DictionaryDao_Impl dictionaryDao_Impl = this.impl;
        final SQLiteConnection connection = (SQLiteConnection) obj;
        switch (kind) {
            case 0:
                // Calling getClass() on a null connection throws a NullPointerException here,
                // before either adapter runs.
                connection.getClass();
                return dictionaryDao_Impl.__insertAdapterOfDictionaryEntryRow.insertAndReturnId(connection, dictionaryEntryRow);
            default:
                connection.getClass();
                dictionaryDao_Impl.__updateAdapterOfDictionaryEntryRow.handle(connection, dictionaryEntryRow);
                return Unit.INSTANCE;
        }
    }
}
