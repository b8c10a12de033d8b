package app.gula.data.db;

import androidx.room.RoomDatabase;

/**
 * Room generates the concrete subclass that implements each of these DAO accessors.
 */
public abstract class GulaDatabase extends RoomDatabase {
    public abstract AssessmentDao_Impl assessmentDao();

    public abstract DecisionDao_Impl decisionDao();

    public abstract DictionaryDao_Impl dictionaryDao();

    public abstract DraftDao_Impl draftDao();

    public abstract RevisionDao_Impl revisionDao();

    public abstract StructuredEntryDao_Impl structuredEntryDao();

    public abstract StyleExampleDao_Impl styleExampleDao();
}
