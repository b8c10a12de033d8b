/*
 * Declares the Room database as an abstract class with one accessor for each of its seven DAOs.
 * Room supplies the implementations of these accessors.
 */
package app.gula.data.db;

import androidx.room.RoomDatabase;

public abstract class GulaDatabase extends RoomDatabase {
    public abstract AssessmentDao assessmentDao();

    public abstract DecisionDao decisionDao();

    public abstract DictionaryDao dictionaryDao();

    public abstract DraftDao draftDao();

    public abstract RevisionDao revisionDao();

    public abstract StructuredEntryDao structuredEntryDao();

    public abstract StyleExampleDao styleExampleDao();
}
