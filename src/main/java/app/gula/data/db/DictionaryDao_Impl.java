package app.gula.data.db;

import androidx.room.RoomDatabase;

public final class DictionaryDao_Impl {
    public final RoomDatabase __db;
    /**
     * Both insert adapters share one class and differ only in the byte given at construction.
     */
    public final DraftDao_Impl.AnonymousClass1 __insertAdapterOfDictionaryEntryRow;
    public final DraftDao_Impl.AnonymousClass1 __insertAdapterOfDictionaryRejection;
    public final EntityUpdateAdapter __updateAdapterOfDictionaryEntryRow;

    public DictionaryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfDictionaryEntryRow = new DraftDao_Impl.AnonymousClass1((byte) 5);
        this.__insertAdapterOfDictionaryRejection = new DraftDao_Impl.AnonymousClass1((byte) 6);
        // Selector 0 makes this adapter build and bind the dictionary_entries update.
        this.__updateAdapterOfDictionaryEntryRow = new EntityUpdateAdapter((byte) 0);
    }
}
