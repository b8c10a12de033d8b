package app.gula.data.db;

import androidx.room.RoomDatabase;

public final class StructuredEntryDao_Impl {
    public final RoomDatabase __db;
    public final DraftDao_Impl.AnonymousClass1 __insertAdapterOfStructuredEntry;

    public StructuredEntryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Uses the shared insert adapter class, told apart from the others only by byte 8.
        this.__insertAdapterOfStructuredEntry = new DraftDao_Impl.AnonymousClass1((byte) 8);
    }
}
