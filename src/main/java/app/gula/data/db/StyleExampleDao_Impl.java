package app.gula.data.db;

import androidx.room.RoomDatabase;

public final class StyleExampleDao_Impl {
    public final RoomDatabase __db;
    public final DraftDao_Impl.AnonymousClass1 __insertAdapterOfStyleExample;

    public StyleExampleDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Same shared adapter class, here selected by byte 9.
        this.__insertAdapterOfStyleExample = new DraftDao_Impl.AnonymousClass1((byte) 9);
    }
}
