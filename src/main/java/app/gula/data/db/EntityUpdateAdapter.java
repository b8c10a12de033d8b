/*
 * Builds and binds Room UPDATE statements for nine entity tables, choosing the table by the class
 * id given at construction. createQuery gives the SQL and bind fills it for one entity, so both
 * switches must agree on each id. Each query sets every column and matches the row on its primary
 * key. bind fills the SET placeholders in column order and then the key placeholders. The caller
 * must pass an entity of the class the id selects, because bind casts without checking.
 */
package app.gula.data.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import app.gula.feature.library.data.ReadingStateEntity;
import app.gula.feature.library.data.RecentPageEntity;
import app.gula.feature.library.data.SettingEntity;
import app.gula.feature.scenarios.data.ScenarioHead;
import app.gula.feature.scenarios.data.ScenarioSettingRow;
import app.gula.feature.simplified.data.FactsRow;
import app.gula.feature.simplified.data.PackRow;
import app.gula.feature.simplified.data.ProgressRow;
import app.gula.feature.simplified.data.TextRow;

public final class EntityUpdateAdapter extends EntityDeleteOrUpdateAdapter<Object> {
    // Selects which entity table this adapter updates
    public final byte classId;

    public EntityUpdateAdapter(byte classId) {
        this.classId = classId;
    }

    /**
     * Ids 1 to 8 each pick a table. Every other id, including 0, falls to the facts update, so a
     * facts adapter can be built with any unlisted id.
     */
    @Override
    public final String createQuery() {
        switch (this.classId) {
            case 1:
                // recent_pages has a composite key, so the WHERE clause matches both documentKey
                // and pageKey.
                return "UPDATE `recent_pages` SET `documentKey` = ?,`pageKey` = ?,`visitedAt` = ? WHERE `documentKey` = ? AND `pageKey` = ?";
            case 2:
                return "UPDATE `settings` SET `key` = ?,`value` = ? WHERE `key` = ?";
            case 3:
                // Only documentKey is in the WHERE clause, so pageKey is an ordinary column that
                // this update can change.
                return "UPDATE `reading_state` SET `documentKey` = ?,`pageKey` = ?,`updatedAt` = ? WHERE `documentKey` = ?";
            case 4:
                return "UPDATE `scenarios` SET `id` = ?,`currentRevision` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
            case 5:
                return "UPDATE `scenario_settings` SET `key` = ?,`value` = ? WHERE `key` = ?";
            case 6:
                return "UPDATE `progress` SET `documentKey` = ?,`sectionKey` = ?,`lastMode` = ?,`blockIndex` = ?,`finished` = ?,`updatedAt` = ? WHERE `documentKey` = ? AND `sectionKey` = ?";
            case 7:
                return "UPDATE `packs` SET `packId` = ?,`documentKey` = ?,`title` = ?,`contentRevision` = ?,`importedAt` = ?,`manifestJson` = ? WHERE `packId` = ?";
            case 8:
                return "UPDATE `texts` SET `id` = ?,`packId` = ?,`documentKey` = ?,`chapterId` = ?,`sectionKey` = ?,`sectionIds` = ?,`mode` = ?,`schema` = ?,`json` = ?,`revision` = ?,`bookContentRevision` = ?,`ordinal` = ?,`contentHash` = ?,`title` = ? WHERE `id` = ?";
            default:
                return "UPDATE `facts` SET `id` = ?,`packId` = ?,`documentKey` = ?,`sectionKey` = ?,`json` = ? WHERE `id` = ?";
        }
    }

    // Binds the SET columns first, then the primary key columns of the WHERE clause
    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // Placeholder indices must follow the ? order of the query for the same id. A shifted
        // index would write a value into the wrong column or leave a key unbound.
        switch (this.classId) {
            case 1: {
                RecentPageEntity recentPage = (RecentPageEntity) obj;
                String documentKey = recentPage.documentKey;
                String pageKey = recentPage.pageKey;
                statement.bindText(1, documentKey);
                statement.bindText(2, pageKey);
                statement.bindLong(3, recentPage.visitedAt);
                // The key values read once above are bound again for the WHERE clause, so the key
                // columns are rewritten to their own values. For a recent page with document "a",
                // page "p" and visitedAt 10, the five bindings are a, p, 10, a, p.
                statement.bindText(4, documentKey);
                statement.bindText(5, pageKey);
                return;
            }
            case 2: {
                SettingEntity setting = (SettingEntity) obj;
                String key = setting.key;
                statement.bindText(1, key);
                statement.bindText(2, setting.value);
                statement.bindText(3, key);
                return;
            }
            case 3: {
                ReadingStateEntity readingState = (ReadingStateEntity) obj;
                String documentKey = readingState.documentKey;
                statement.bindText(1, documentKey);
                statement.bindText(2, readingState.pageKey);
                statement.bindLong(3, readingState.updatedAt);
                statement.bindText(4, documentKey);
                return;
            }
            case 4: {
                ScenarioHead scenario = (ScenarioHead) obj;
                String scenarioId = scenario.id;
                statement.bindText(1, scenarioId);
                statement.bindLong(2, scenario.currentRevision);
                statement.bindLong(3, scenario.createdAt);
                statement.bindLong(4, scenario.updatedAt);
                statement.bindText(5, scenarioId);
                return;
            }
            case 5: {
                ScenarioSettingRow scenarioSetting = (ScenarioSettingRow) obj;
                String key = scenarioSetting.key;
                statement.bindText(1, key);
                statement.bindText(2, scenarioSetting.value);
                statement.bindText(3, key);
                return;
            }
            case 6: {
                ProgressRow progress = (ProgressRow) obj;
                String documentKey = progress.documentKey;
                String sectionKey = progress.sectionKey;
                statement.bindText(1, documentKey);
                statement.bindText(2, sectionKey);
                statement.bindText(3, progress.lastMode);
                statement.bindLong(4, progress.blockIndex);
                // SQLite has no boolean type, so finished is stored as 1 or 0.
                statement.bindLong(5, progress.finished ? 1L : 0L);
                statement.bindLong(6, progress.updatedAt);
                statement.bindText(7, documentKey);
                statement.bindText(8, sectionKey);
                return;
            }
            case 7: {
                PackRow pack = (PackRow) obj;
                String packId = pack.packId;
                statement.bindText(1, packId);
                statement.bindText(2, pack.documentKey);
                statement.bindText(3, pack.title);
                statement.bindLong(4, pack.contentRevision);
                statement.bindLong(5, pack.importedAt);
                statement.bindText(6, pack.manifestJson);
                statement.bindText(7, packId);
                return;
            }
            case 8: {
                TextRow text = (TextRow) obj;
                String textId = text.id;
                statement.bindText(1, textId);
                statement.bindText(2, text.packId);
                statement.bindText(3, text.documentKey);
                statement.bindText(4, text.chapterId);
                statement.bindText(5, text.sectionKey);
                statement.bindText(6, text.sectionIds);
                statement.bindText(7, text.mode);
                statement.bindText(8, text.schema);
                statement.bindText(9, text.json);
                statement.bindLong(10, text.revision);
                statement.bindLong(11, text.bookContentRevision);
                statement.bindLong(12, text.ordinal);
                statement.bindText(13, text.contentHash);
                statement.bindText(14, text.title);
                // Indices 1 to 14 follow the column list of the texts query, and index 15 is the
                // id in the WHERE clause.
                statement.bindText(15, textId);
                return;
            }
            default: {
                // This case is reached for every id outside 1 to 8, so passing any entity other
                // than FactsRow here throws ClassCastException.
                FactsRow facts = (FactsRow) obj;
                String factsId = facts.id;
                statement.bindText(1, factsId);
                statement.bindText(2, facts.packId);
                statement.bindText(3, facts.documentKey);
                statement.bindText(4, facts.sectionKey);
                statement.bindText(5, facts.json);
                statement.bindText(6, factsId);
                return;
            }
        }
    }
}
