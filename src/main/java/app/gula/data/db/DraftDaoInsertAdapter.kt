/*
 * Turns entity objects from several feature areas into SQLite INSERT statements for the Room
 * EntityInsertAdapter contract. A single integer classId, fixed at construction, picks both the
 * SQL text returned by createQuery and the branch of bind that fills that text's placeholders, so
 * each instance serves one table and one entity type. Room prepares a statement from createQuery
 * and then calls bind with an entity before executing it. Fields go to 1-based positions in the
 * same order as the column list, with these conversions: enums become their constant names,
 * booleans become 1 or 0, Int fields are widened to Long, and null values are bound as SQL NULL.
 */
package app.gula.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import app.gula.feature.library.data.AnnotationEntity
import app.gula.feature.library.data.BookEntity
import app.gula.feature.library.data.BookmarkEntity
import app.gula.feature.library.data.ImportJobEntity
import app.gula.feature.library.data.PageEntity
import app.gula.feature.library.data.PageTextEntity
import app.gula.feature.library.data.ReadingStateEntity
import app.gula.feature.library.data.RecentPageEntity
import app.gula.feature.library.data.SettingEntity
import app.gula.feature.scenarios.data.CustomCategoryRow
import app.gula.feature.scenarios.data.PracticeRunRow
import app.gula.feature.scenarios.data.RunStatus
import app.gula.feature.scenarios.data.ScenarioHead
import app.gula.feature.scenarios.data.ScenarioRevisionRow
import app.gula.feature.scenarios.data.ScenarioSettingRow
import app.gula.feature.simplified.data.AnnotationRow
import app.gula.feature.simplified.data.FactsRow
import app.gula.feature.simplified.data.PackRow
import app.gula.feature.simplified.data.ProgressRow
import app.gula.feature.simplified.data.ReviewRow
import app.gula.feature.simplified.data.TextRow

// One insert adapter shared by several DAOs; classId selects the table and the entity type.
public class DraftDaoInsertAdapter(
  private val classId: Int,
) : EntityInsertAdapter<Any>() {
  /**
   * Secondary constructor for callers that pass an owner as well as a classId; only classId is
   * handed to the primary constructor, so the adapter's behaviour is decided by classId alone.
   */
  public constructor(owner: Any?, classId: Int) : this(classId)

  /**
   * Returns the INSERT text for the table chosen by classId. Ids 4, 5, 6, 8 and 9, negative ids,
   * and anything above 28 all fall to the final else and insert into progress. The conflict clause
   * differs per table. OR ABORT and plain INSERT both make a constraint violation fail the
   * statement with an error, OR REPLACE deletes the conflicting row and then inserts, and OR
   * IGNORE skips the row silently. The column order here must match the bind indices for the same
   * classId.
   */
  public override fun createQuery(): String = when (classId) {
            // drafts takes its text id verbatim, with no nullif, so the caller supplies the key.
            // If that id collides with a uniqueness constraint, OR ABORT fails the insert.
            0 -> "INSERT OR ABORT INTO `drafts` (`id`,`sequence`,`label`,`kind`,`status`,`notesText`,`pcrText`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)"
            1 -> "INSERT OR ABORT INTO `assessment_attempts` (`id`,`sequence`,`mode`,`rubricId`,`status`,`startedAt`,`finishedAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)"
            // nullif(?, 0) sends NULL when the bound id is 0 and the value itself otherwise. So an
            // entity with id 0 never writes a literal 0 into the id column, while an id of 42 is
            // written as 42.
            2 -> "INSERT OR ABORT INTO `assessment_messages` (`id`,`attemptId`,`seq`,`text`,`source`,`heardText`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
            3 -> "INSERT OR ABORT INTO `assessment_events` (`id`,`attemptId`,`kind`,`afterSeq`,`step`,`componentId`,`messageSeq`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
            7 -> "INSERT OR ABORT INTO `revisions` (`id`,`draftId`,`field`,`content`,`reason`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"
            // Plain INSERT, so writing a key that conflicts with an existing row raises an error
            // instead of overwriting it.
            10 -> "INSERT INTO `settings` (`key`,`value`) VALUES (?,?)"
            // OR REPLACE means a book row that conflicts with an existing unique key removes the
            // old row and inserts this one, instead of failing. That is the only replacing insert
            // among these statements.
            11 -> "INSERT OR REPLACE INTO `books` (`documentKey`,`documentId`,`edition`,`title`,`kind`,`contentRevision`,`packId`,`importedAt`,`structureJson`,`indexJson`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            12 -> "INSERT OR ABORT INTO `pages` (`documentKey`,`pageKey`,`position`,`chapterId`,`imageSha256`,`pageJson`,`layoutJson`) VALUES (?,?,?,?,?,?,?)"
            // bind always puts 0 into the rowid placeholder, so nullif turns it into NULL on every
            // insert and SQLite assigns a fresh rowid. No id is read from PageTextEntity for this
            // column.
            13 -> "INSERT OR ABORT INTO `page_text` (`rowid`,`documentKey`,`pageKey`,`text`,`headings`) VALUES (nullif(?, 0),?,?,?,?)"
            // OR IGNORE drops a bookmark that breaks a constraint without any error. A caller
            // therefore cannot assume the row exists after the call.
            14 -> "INSERT OR IGNORE INTO `bookmarks` (`id`,`documentKey`,`pageKey`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"
            15 -> "INSERT OR ABORT INTO `annotations` (`id`,`documentKey`,`pageKey`,`kind`,`quoteExact`,`quotePrefix`,`quoteSuffix`,`blockHint`,`note`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            16 -> "INSERT OR ABORT INTO `import_jobs` (`id`,`state`,`packId`,`documentKey`,`contentRevision`,`startedAt`,`finishedAt`,`detail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
            17 -> "INSERT INTO `reading_state` (`documentKey`,`pageKey`,`updatedAt`) VALUES (?,?,?)"
            18 -> "INSERT INTO `recent_pages` (`documentKey`,`pageKey`,`visitedAt`) VALUES (?,?,?)"
            // practice_runs is keyed by a text id bound verbatim. Thirteen placeholders follow the
            // column list, ending with sheetScoreJson.
            19 -> "INSERT OR ABORT INTO `practice_runs` (`id`,`scenarioId`,`scenarioRevision`,`status`,`startedAt`,`finishedAt`,`elapsedMs`,`timerJson`,`bootCount`,`scriptJson`,`feedbackJson`,`updatedAt`,`sheetScoreJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
            // scenario_revisions has no id column of its own. Each row is addressed by the
            // scenarioId and revision values the caller binds.
            20 -> "INSERT OR ABORT INTO `scenario_revisions` (`scenarioId`,`revision`,`json`,`savedAt`,`note`) VALUES (?,?,?,?,?)"
            // Plain INSERT for scenario heads: re-inserting a head that conflicts on a key raises
            // an error rather than moving currentRevision.
            21 -> "INSERT INTO `scenarios` (`id`,`currentRevision`,`createdAt`,`updatedAt`) VALUES (?,?,?,?)"
            22 -> "INSERT OR ABORT INTO `custom_categories` (`slug`,`label`,`groupName`,`createdAt`) VALUES (?,?,?,?)"
            23 -> "INSERT INTO `scenario_settings` (`key`,`value`) VALUES (?,?)"
            24 -> "INSERT OR ABORT INTO `annotations` (`id`,`documentKey`,`sectionKey`,`kind`,`anchorJson`,`text`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
            25 -> "INSERT OR ABORT INTO `reviews` (`id`,`textId`,`revision`,`contentHash`,`action`,`findingKey`,`anchorJson`,`note`,`at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
            // Plain INSERT for packs, texts and facts below: rows with conflicting keys fail
            // instead of being replaced.
            26 -> "INSERT INTO `packs` (`packId`,`documentKey`,`title`,`contentRevision`,`importedAt`,`manifestJson`) VALUES (?,?,?,?,?,?)"
            27 -> "INSERT INTO `texts` (`id`,`packId`,`documentKey`,`chapterId`,`sectionKey`,`sectionIds`,`mode`,`schema`,`json`,`revision`,`bookContentRevision`,`ordinal`,`contentHash`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            28 -> "INSERT INTO `facts` (`id`,`packId`,`documentKey`,`sectionKey`,`json`) VALUES (?,?,?,?,?)"
            else -> "INSERT INTO `progress` (`documentKey`,`sectionKey`,`lastMode`,`blockIndex`,`finished`,`updatedAt`) VALUES (?,?,?,?,?,?)"
        }


  /**
   * Casts entity to the class that classId implies and writes each field at its 1-based
   * placeholder index. Passing any other type throws ClassCastException before anything is bound.
   * Each nullable field is read into a local and then sent either to bindNull or to a typed bind,
   * because bindText and bindLong take non-null values.
   */
  public override fun bind(statement: SQLiteStatement, entity: Any) {
    when (classId) {
            0 -> {
                // Only a Draft is accepted for classId 0; its nine values line up with the nine
                // columns of the drafts query.
                val _tmpEntity = entity as Draft
                statement.bindText(1, _tmpEntity.id)
                statement.bindLong(2, _tmpEntity.sequence)
                statement.bindText(3, _tmpEntity.label)
                // The enum is stored by constant name through an exhaustive when expression, so
                // CALL is written as "CALL". Adding a DraftKind constant stops compilation here
                // until it is mapped.
                val _tmp = when (_tmpEntity.kind) {
                    DraftKind.PRACTICE -> "PRACTICE"
                    DraftKind.CALL -> "CALL"
                }
                statement.bindText(4, _tmp)
                val _tmp_1 = when (_tmpEntity.status) {
                    DraftStatus.DRAFT -> "DRAFT"
                    DraftStatus.COMPLETED -> "COMPLETED"
                }
                statement.bindText(5, _tmp_1)
                statement.bindText(6, _tmpEntity.notesText)
                statement.bindText(7, _tmpEntity.pcrText)
                // createdAt and updatedAt are Long values and are bound as they are, with no
                // conversion.
                statement.bindLong(8, _tmpEntity.createdAt)
                statement.bindLong(9, _tmpEntity.updatedAt)
            }
            1 -> {
                val _tmpEntity = entity as AssessmentAttempt
                statement.bindText(1, _tmpEntity.id)
                statement.bindLong(2, _tmpEntity.sequence)
                // mode and status are each written as the text of their enum constant, for example
                // LEARNING becomes "LEARNING".
                val _tmp_2 = when (_tmpEntity.mode) {
                    AssessmentMode.STRICT -> "STRICT"
                    AssessmentMode.LEARNING -> "LEARNING"
                }
                statement.bindText(3, _tmp_2)
                statement.bindText(4, _tmpEntity.rubricId)
                val _tmp_3 = when (_tmpEntity.status) {
                    AttemptStatus.IN_PROGRESS -> "IN_PROGRESS"
                    AttemptStatus.FINISHED -> "FINISHED"
                }
                statement.bindText(5, _tmp_3)
                statement.bindLong(6, _tmpEntity.startedAt)
                // finishedAt may be null, and it is then written as SQL NULL; any other value is
                // bound as its Long.
                val _tmpFinishedAt: Long? = _tmpEntity.finishedAt
                if (_tmpFinishedAt == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpFinishedAt)
                }
                statement.bindLong(8, _tmpEntity.updatedAt)
            }
            2 -> {
                val _tmpEntity = entity as AssessmentMessageRow
                // The raw id is bound here; a value of 0 is turned into NULL by the nullif in
                // createQuery, not in this method.
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.attemptId)
                statement.bindLong(3, _tmpEntity.seq)
                statement.bindText(4, _tmpEntity.text)
                // Three message sources map to three distinct strings. VOICE_EDITED keeps its
                // underscore in the stored text.
                val _tmp_4 = when (_tmpEntity.source) {
                    MessageSource.TYPED -> "TYPED"
                    MessageSource.VOICE -> "VOICE"
                    MessageSource.VOICE_EDITED -> "VOICE_EDITED"
                }
                statement.bindText(5, _tmp_4)
                val _tmpHeardText: String? = _tmpEntity.heardText
                if (_tmpHeardText == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpHeardText)
                }
                statement.bindLong(7, _tmpEntity.createdAt)
            }
            3 -> {
                // The events row mixes one enum column, three nullable columns and plain values,
                // bound into eight placeholders.
                val _tmpEntity = entity as AssessmentEventRow
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.attemptId)
                val _tmp_5 = when (_tmpEntity.kind) {
                    AssessmentEventKind.HINT -> "HINT"
                    AssessmentEventKind.MISSING -> "MISSING"
                    AssessmentEventKind.CHECKLIST -> "CHECKLIST"
                    AssessmentEventKind.GRANT -> "GRANT"
                    AssessmentEventKind.DENY -> "DENY"
                }
                statement.bindText(3, _tmp_5)
                statement.bindLong(4, _tmpEntity.afterSeq)
                // step is an Int? and bindLong needs a Long, so a step of 3 is bound as 3L and a
                // missing step as NULL.
                val _tmpStep: Int? = _tmpEntity.step
                if (_tmpStep == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpStep.toLong())
                }
                val _tmpComponentId: String? = _tmpEntity.componentId
                if (_tmpComponentId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpComponentId)
                }
                // messageSeq follows the same pattern as step: widened to Long when present, NULL
                // when absent.
                val _tmpMessageSeq: Int? = _tmpEntity.messageSeq
                if (_tmpMessageSeq == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpMessageSeq.toLong())
                }
                statement.bindLong(8, _tmpEntity.createdAt)
            }
            7 -> {
                val _tmpEntity = entity as Revision
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.draftId)
                // field and reason are converted to text by helper functions on RevisionDao_Impl,
                // not by an inline when like the other enum columns.
                statement.bindText(3, RevisionDao_Impl.__DraftField_enumToString(_tmpEntity.field))
                statement.bindText(4, _tmpEntity.content)
                statement.bindText(5, RevisionDao_Impl.__RevisionReason_enumToString(_tmpEntity.reason))
                statement.bindLong(6, _tmpEntity.createdAt)
            }
            10 -> {
                // The settings row binds key and value as two non-null strings, in the column
                // order of the settings query.
                val _tmpEntity = entity as SettingEntity
                statement.bindText(1, _tmpEntity.key)
                statement.bindText(2, _tmpEntity.`value`)
            }
            11 -> {
                // All ten book columns are bound without null checks. contentRevision and
                // importedAt go through bindLong directly.
                val _tmpEntity = entity as BookEntity
                statement.bindText(1, _tmpEntity.documentKey)
                statement.bindText(2, _tmpEntity.documentId)
                statement.bindText(3, _tmpEntity.edition)
                statement.bindText(4, _tmpEntity.title)
                statement.bindText(5, _tmpEntity.kind)
                statement.bindLong(6, _tmpEntity.contentRevision)
                statement.bindText(7, _tmpEntity.packId)
                statement.bindLong(8, _tmpEntity.importedAt)
                statement.bindText(9, _tmpEntity.structureJson)
                statement.bindText(10, _tmpEntity.indexJson)
            }
            12 -> {
                val _tmpEntity = entity as PageEntity
                statement.bindText(1, _tmpEntity.documentKey)
                statement.bindText(2, _tmpEntity.pageKey)
                // position is an Int widened to Long; a page at position 5 is bound as 5L.
                statement.bindLong(3, _tmpEntity.position.toLong())
                // chapterId is the only optional page column, so a page outside any chapter stores
                // NULL there.
                val _tmpChapterId: String? = _tmpEntity.chapterId
                if (_tmpChapterId == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpChapterId)
                }
                statement.bindText(5, _tmpEntity.imageSha256)
                statement.bindText(6, _tmpEntity.pageJson)
                statement.bindText(7, _tmpEntity.layoutJson)
            }
            13 -> {
                val _tmpEntity = entity as PageTextEntity
                // This constant 0 is what createQuery's nullif replaces with NULL, so the database
                // chooses the rowid for every page_text row.
                statement.bindLong(1, 0L)
                statement.bindText(2, _tmpEntity.documentKey)
                statement.bindText(3, _tmpEntity.pageKey)
                statement.bindText(4, _tmpEntity.text)
                statement.bindText(5, _tmpEntity.headings)
            }
            14 -> {
                val _tmpEntity = entity as BookmarkEntity
                // A bookmark built with id 0 reaches the table with a NULL id, through the nullif
                // in the bookmarks query.
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.documentKey)
                statement.bindText(3, _tmpEntity.pageKey)
                statement.bindLong(4, _tmpEntity.createdAt)
            }
            15 -> {
                val _tmpEntity = entity as AnnotationEntity
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.documentKey)
                statement.bindText(3, _tmpEntity.pageKey)
                statement.bindText(4, _tmpEntity.kind)
                // The exact quote, prefix and suffix are each optional on their own, so any mix of
                // them may be NULL in a stored annotation.
                val _tmpQuoteExact: String? = _tmpEntity.quoteExact
                if (_tmpQuoteExact == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpQuoteExact)
                }
                val _tmpQuotePrefix: String? = _tmpEntity.quotePrefix
                if (_tmpQuotePrefix == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpQuotePrefix)
                }
                val _tmpQuoteSuffix: String? = _tmpEntity.quoteSuffix
                if (_tmpQuoteSuffix == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpQuoteSuffix)
                }
                // blockHint is an optional Int; a present hint of 12 is bound as 12L.
                val _tmpBlockHint: Int? = _tmpEntity.blockHint
                if (_tmpBlockHint == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpBlockHint.toLong())
                }
                val _tmpNote: String? = _tmpEntity.note
                if (_tmpNote == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpNote)
                }
                statement.bindLong(10, _tmpEntity.createdAt)
                statement.bindLong(11, _tmpEntity.updatedAt)
            }
            16 -> {
                val _tmpEntity = entity as ImportJobEntity
                // The import job id is subject to the same nullif rule as the other numeric ids,
                // so 0 means the id is left as NULL.
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.state)
                // packId, documentKey and contentRevision are all optional on an import job, and
                // each is bound as NULL when absent.
                val _tmpPackId: String? = _tmpEntity.packId
                if (_tmpPackId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpPackId)
                }
                val _tmpDocumentKey: String? = _tmpEntity.documentKey
                if (_tmpDocumentKey == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpDocumentKey)
                }
                val _tmpContentRevision: Int? = _tmpEntity.contentRevision
                if (_tmpContentRevision == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpContentRevision.toLong())
                }
                statement.bindLong(6, _tmpEntity.startedAt)
                val _tmpFinishedAt: Long? = _tmpEntity.finishedAt
                if (_tmpFinishedAt == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpFinishedAt)
                }
                // detail is the eighth and last placeholder; a null detail is stored as NULL.
                val _tmpDetail: String? = _tmpEntity.detail
                if (_tmpDetail == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpDetail)
                }
            }
            17 -> {
                val _tmpEntity = entity as ReadingStateEntity
                // Three values fill the reading_state placeholders in order: document, page and
                // time.
                statement.bindText(1, _tmpEntity.documentKey)
                statement.bindText(2, _tmpEntity.pageKey)
                statement.bindLong(3, _tmpEntity.updatedAt)
            }
            18 -> {
                val _tmpEntity = entity as RecentPageEntity
                // The recent-page row carries visitedAt rather than updatedAt, bound at the third
                // placeholder of the recent_pages query.
                statement.bindText(1, _tmpEntity.documentKey)
                statement.bindText(2, _tmpEntity.pageKey)
                statement.bindLong(3, _tmpEntity.visitedAt)
            }
            19 -> {
                val _tmpEntity = entity as PracticeRunRow
                statement.bindText(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.scenarioId)
                // scenarioRevision is an Int widened to Long for binding.
                statement.bindLong(3, _tmpEntity.scenarioRevision.toLong())
                // RunStatus has two constants here, each written by name, so an unfinished run
                // stores "IN_PROGRESS".
                val _tmp_7 = when (_tmpEntity.status) {
                    RunStatus.IN_PROGRESS -> "IN_PROGRESS"
                    RunStatus.FINISHED -> "FINISHED"
                }
                statement.bindText(4, _tmp_7)
                statement.bindLong(5, _tmpEntity.startedAt)
                val _tmpFinishedAt_1: Long? = _tmpEntity.finishedAt
                if (_tmpFinishedAt_1 == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpFinishedAt_1)
                }
                statement.bindLong(7, _tmpEntity.elapsedMs)
                statement.bindText(8, _tmpEntity.timerJson)
                // bootCount is optional and widened to Long when present, so 2 boots is bound as
                // 2L.
                val _tmpBootCount: Int? = _tmpEntity.bootCount
                if (_tmpBootCount == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpBootCount.toLong())
                }
                statement.bindText(10, _tmpEntity.scriptJson)
                statement.bindText(11, _tmpEntity.feedbackJson)
                statement.bindLong(12, _tmpEntity.updatedAt)
                // sheetScoreJson occupies placeholder 13; a run without a sheet score stores NULL.
                val _tmpSheetScoreJson: String? = _tmpEntity.sheetScoreJson
                if (_tmpSheetScoreJson == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpSheetScoreJson)
                }
            }
            20 -> {
                val _tmpEntity = entity as ScenarioRevisionRow
                statement.bindText(1, _tmpEntity.scenarioId)
                // The revision number is an Int widened to Long and, together with scenarioId,
                // identifies the stored snapshot.
                statement.bindLong(2, _tmpEntity.revision.toLong())
                statement.bindText(3, _tmpEntity.json)
                statement.bindLong(4, _tmpEntity.savedAt)
                // The revision note is optional and becomes NULL when absent.
                val _tmpNote_1: String? = _tmpEntity.note
                if (_tmpNote_1 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpNote_1)
                }
            }
            21 -> {
                val _tmpEntity = entity as ScenarioHead
                statement.bindText(1, _tmpEntity.id)
                // currentRevision is an Int widened to Long; createdAt and updatedAt are bound as
                // Longs without conversion.
                statement.bindLong(2, _tmpEntity.currentRevision.toLong())
                statement.bindLong(3, _tmpEntity.createdAt)
                statement.bindLong(4, _tmpEntity.updatedAt)
            }
            22 -> {
                val _tmpEntity = entity as CustomCategoryRow
                // All four category values are non-null and are bound in the column order of the
                // custom_categories query.
                statement.bindText(1, _tmpEntity.slug)
                statement.bindText(2, _tmpEntity.label)
                statement.bindText(3, _tmpEntity.groupName)
                statement.bindLong(4, _tmpEntity.createdAt)
            }
            23 -> {
                // Scenario settings use the same two-column key and value layout as the library
                // settings, but a separate query for scenario_settings.
                val _tmpEntity = entity as ScenarioSettingRow
                statement.bindText(1, _tmpEntity.key)
                statement.bindText(2, _tmpEntity.`value`)
            }
            24 -> {
                val _tmpEntity = entity as AnnotationRow
                // Annotation rows for classId 24 use sectionKey and anchorJson, and an id of 0 is
                // nulled by the query's nullif.
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.documentKey)
                statement.bindText(3, _tmpEntity.sectionKey)
                statement.bindText(4, _tmpEntity.kind)
                // anchorJson may be absent, in which case the annotation is stored with a NULL
                // anchor.
                val _tmpAnchorJson: String? = _tmpEntity.anchorJson
                if (_tmpAnchorJson == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpAnchorJson)
                }
                statement.bindText(6, _tmpEntity.text)
                statement.bindLong(7, _tmpEntity.createdAt)
                statement.bindLong(8, _tmpEntity.updatedAt)
            }
            25 -> {
                val _tmpEntity = entity as ReviewRow
                // The review id follows the nullif rule, and revision is widened from Int to Long
                // at index 3.
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.textId)
                statement.bindLong(3, _tmpEntity.revision.toLong())
                statement.bindText(4, _tmpEntity.contentHash)
                statement.bindText(5, _tmpEntity.action)
                // findingKey and anchorJson are independently optional; note, by contrast, is
                // always bound as text.
                val _tmpFindingKey: String? = _tmpEntity.findingKey
                if (_tmpFindingKey == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpFindingKey)
                }
                val _tmpAnchorJson_1: String? = _tmpEntity.anchorJson
                if (_tmpAnchorJson_1 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpAnchorJson_1)
                }
                statement.bindText(8, _tmpEntity.note)
                // at is the review's Long timestamp, bound at the ninth and final placeholder.
                statement.bindLong(9, _tmpEntity.at)
            }
            26 -> {
                val _tmpEntity = entity as PackRow
                // Pack values are all non-null. contentRevision and importedAt are bound with
                // bindLong as they are, without widening.
                statement.bindText(1, _tmpEntity.packId)
                statement.bindText(2, _tmpEntity.documentKey)
                statement.bindText(3, _tmpEntity.title)
                statement.bindLong(4, _tmpEntity.contentRevision)
                statement.bindLong(5, _tmpEntity.importedAt)
                statement.bindText(6, _tmpEntity.manifestJson)
            }
            27 -> {
                // Fourteen text values are bound in query order. The string fields go straight to
                // bindText, with no null branch.
                val _tmpEntity = entity as TextRow
                statement.bindText(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.packId)
                statement.bindText(3, _tmpEntity.documentKey)
                statement.bindText(4, _tmpEntity.chapterId)
                statement.bindText(5, _tmpEntity.sectionKey)
                statement.bindText(6, _tmpEntity.sectionIds)
                statement.bindText(7, _tmpEntity.mode)
                statement.bindText(8, _tmpEntity.schema)
                statement.bindText(9, _tmpEntity.json)
                // revision, bookContentRevision and ordinal are Ints widened to Long; an ordinal
                // of 7 is bound as 7L.
                statement.bindLong(10, _tmpEntity.revision.toLong())
                statement.bindLong(11, _tmpEntity.bookContentRevision.toLong())
                statement.bindLong(12, _tmpEntity.ordinal.toLong())
                statement.bindText(13, _tmpEntity.contentHash)
                statement.bindText(14, _tmpEntity.title)
            }
            28 -> {
                val _tmpEntity = entity as FactsRow
                // A facts row carries five strings, matching the five columns of the facts query
                // one to one.
                statement.bindText(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.packId)
                statement.bindText(3, _tmpEntity.documentKey)
                statement.bindText(4, _tmpEntity.sectionKey)
                statement.bindText(5, _tmpEntity.json)
            }
            else -> {
                // Any classId without its own branch ends here, matching createQuery's final else,
                // so the entity must be a ProgressRow.
                val _tmpEntity = entity as ProgressRow
                statement.bindText(1, _tmpEntity.documentKey)
                statement.bindText(2, _tmpEntity.sectionKey)
                statement.bindText(3, _tmpEntity.lastMode)
                // blockIndex is an Int widened to Long, so block 4 is bound as 4L.
                statement.bindLong(4, _tmpEntity.blockIndex.toLong())
                // The Boolean is stored as an integer: finished = true binds 1L and false binds
                // 0L.
                val _tmp_8: Int = if (_tmpEntity.finished) 1 else 0
                statement.bindLong(5, _tmp_8.toLong())
                // updatedAt is the sixth and final progress value, bound as a Long.
                statement.bindLong(6, _tmpEntity.updatedAt)
            }
        }
  }
}
