package app.gula.feature.scenarios

import androidx.navigation.PopUpToBuilder
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

import app.gula.label
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.FeedbackKind
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.ChangeForm
import app.gula.engine.scenarios.DifficultyFilter
import app.gula.engine.scenarios.FeedbackFieldForm
import app.gula.engine.scenarios.FindingForm
import app.gula.engine.scenarios.PriorityForm
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioCategory
import app.gula.engine.scenarios.ScenarioForm
import app.gula.engine.scenarios.TimerState
import app.gula.engine.scenarios.TriggerKind
import app.gula.engine.scenarios.VitalsForm
import app.gula.feature.scenarios.data.CustomCategoryRow
import app.gula.feature.scenarios.data.FeatureJson
import app.gula.feature.scenarios.data.PracticeDao_Impl
import app.gula.feature.scenarios.data.PracticeRunRow
import app.gula.feature.scenarios.data.RunStatus
import app.gula.feature.scenarios.data.ScenarioRevisionRow
import app.gula.feature.scenarios.data.ScenarioSettingRow
import app.gula.feature.scenarios.data.StoredRandomOptions

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonBuilder

/**
 * classId picks the branch that invoke runs. Each branch casts the argument to the type it
 * expects, so a mismatched value throws ClassCastException. Any id not listed falls through to the
 * final branch.
 */
class ScenarioLambdas(val classId: Byte) : (Any?) -> Any? {

    /**
     * Building from a PracticeDao_Impl always selects id 2, the run-list query. The dao itself is
     * not kept.
     */
    constructor(dao: PracticeDao_Impl) : this(2)

    override fun invoke(value: Any?): Any? {
        return when (classId) {
            2.toByte() -> {
        val _connection = value as SQLiteConnection
        // Runs come back newest first by startedAt.
        val _sql: String = "SELECT * FROM practice_runs ORDER BY startedAt DESC"
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfScenarioId: Int = getColumnIndexOrThrow(_stmt, "scenarioId")
          val _columnIndexOfScenarioRevision: Int = getColumnIndexOrThrow(_stmt, "scenarioRevision")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
          val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
          val _columnIndexOfElapsedMs: Int = getColumnIndexOrThrow(_stmt, "elapsedMs")
          val _columnIndexOfTimerJson: Int = getColumnIndexOrThrow(_stmt, "timerJson")
          val _columnIndexOfBootCount: Int = getColumnIndexOrThrow(_stmt, "bootCount")
          val _columnIndexOfScriptJson: Int = getColumnIndexOrThrow(_stmt, "scriptJson")
          val _columnIndexOfFeedbackJson: Int = getColumnIndexOrThrow(_stmt, "feedbackJson")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _columnIndexOfSheetScoreJson: Int = getColumnIndexOrThrow(_stmt, "sheetScoreJson")
          val _result: MutableList<PracticeRunRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: PracticeRunRow
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpScenarioId: String
            _tmpScenarioId = _stmt.getText(_columnIndexOfScenarioId)
            val _tmpScenarioRevision: Int
            _tmpScenarioRevision = _stmt.getLong(_columnIndexOfScenarioRevision).toInt()
            val _tmpStatus: RunStatus
            _tmpStatus = PracticeDao_Impl.__RunStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
            val _tmpStartedAt: Long
            _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
            val _tmpFinishedAt: Long?
            if (_stmt.isNull(_columnIndexOfFinishedAt)) {
              _tmpFinishedAt = null
            } else {
              _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
            }
            val _tmpElapsedMs: Long
            _tmpElapsedMs = _stmt.getLong(_columnIndexOfElapsedMs)
            val _tmpTimerJson: String
            _tmpTimerJson = _stmt.getText(_columnIndexOfTimerJson)
            val _tmpBootCount: Int?
            if (_stmt.isNull(_columnIndexOfBootCount)) {
              _tmpBootCount = null
            } else {
              _tmpBootCount = _stmt.getLong(_columnIndexOfBootCount).toInt()
            }
            val _tmpScriptJson: String
            _tmpScriptJson = _stmt.getText(_columnIndexOfScriptJson)
            val _tmpFeedbackJson: String
            _tmpFeedbackJson = _stmt.getText(_columnIndexOfFeedbackJson)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            val _tmpSheetScoreJson: String?
            if (_stmt.isNull(_columnIndexOfSheetScoreJson)) {
              _tmpSheetScoreJson = null
            } else {
              _tmpSheetScoreJson = _stmt.getText(_columnIndexOfSheetScoreJson)
            }
            _item = PracticeRunRow(_tmpId,_tmpScenarioId,_tmpScenarioRevision,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpElapsedMs,_tmpTimerJson,_tmpBootCount,_tmpScriptJson,_tmpFeedbackJson,_tmpUpdatedAt,_tmpSheetScoreJson)
            _result.add(_item)
          }
          _result
        }
            }
            3.toByte() -> {
        val _connection = value as SQLiteConnection
        val _sql: String = "DELETE FROM practice_runs"
        _connection.prepare(_sql).use { _stmt ->
          _stmt.step()
          // The result is the changed-row count the connection reports, which here is the number
          // of rows deleted.
          getTotalChangedRows(_connection)
        }
            }
            5.toByte() -> {
        val _connection = value as SQLiteConnection
        // The join keeps only revision rows whose number equals their scenario's currentRevision.
        // Scenarios with no matching revision row are left out. Rows are ordered by scenarioId.
        val _sql: String = "SELECT r.* FROM scenario_revisions r JOIN scenarios s ON s.id = r.scenarioId AND s.currentRevision = r.revision ORDER BY r.scenarioId"
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfScenarioId: Int = getColumnIndexOrThrow(_stmt, "scenarioId")
          val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
          val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
          val _columnIndexOfSavedAt: Int = getColumnIndexOrThrow(_stmt, "savedAt")
          val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
          val _result: MutableList<ScenarioRevisionRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: ScenarioRevisionRow
            val _tmpScenarioId: String
            _tmpScenarioId = _stmt.getText(_columnIndexOfScenarioId)
            val _tmpRevision: Int
            _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
            val _tmpJson: String
            _tmpJson = _stmt.getText(_columnIndexOfJson)
            val _tmpSavedAt: Long
            _tmpSavedAt = _stmt.getLong(_columnIndexOfSavedAt)
            val _tmpNote: String?
            if (_stmt.isNull(_columnIndexOfNote)) {
              _tmpNote = null
            } else {
              _tmpNote = _stmt.getText(_columnIndexOfNote)
            }
            _item = ScenarioRevisionRow(_tmpScenarioId,_tmpRevision,_tmpJson,_tmpSavedAt,_tmpNote)
            _result.add(_item)
          }
          _result
        }
            }
            6.toByte() -> {
        val _connection = value as SQLiteConnection
        val _sql: String = "DELETE FROM scenarios"
        _connection.prepare(_sql).use { _stmt ->
          _stmt.step()
          getTotalChangedRows(_connection)
        }
            }
            7.toByte() -> {
        val _connection = value as SQLiteConnection
        val _sql: String = "SELECT id FROM scenarios"
        _connection.prepare(_sql).use { _stmt->
          val _result: MutableList<String> = mutableListOf()
          while (_stmt.step()) {
            val _item: String
            // Column 0 is read because the query selects only id.
            _item = _stmt.getText(0)
            _result.add(_item)
          }
          _result
        }
            }
            8.toByte() -> {
        val _connection = value as SQLiteConnection
        val _sql: String = "DELETE FROM scenario_revisions"
        _connection.prepare(_sql).use { _stmt ->
          _stmt.step()
          getTotalChangedRows(_connection)
        }
            }
            9.toByte() -> {
        val _connection = value as SQLiteConnection
        // This is the same current-revision query as id 5. Its rows are mapped the same way.
        val _sql: String = "SELECT r.* FROM scenario_revisions r JOIN scenarios s ON s.id = r.scenarioId AND s.currentRevision = r.revision ORDER BY r.scenarioId"
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfScenarioId: Int = getColumnIndexOrThrow(_stmt, "scenarioId")
          val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
          val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
          val _columnIndexOfSavedAt: Int = getColumnIndexOrThrow(_stmt, "savedAt")
          val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
          val _result: MutableList<ScenarioRevisionRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: ScenarioRevisionRow
            val _tmpScenarioId: String
            _tmpScenarioId = _stmt.getText(_columnIndexOfScenarioId)
            val _tmpRevision: Int
            _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
            val _tmpJson: String
            _tmpJson = _stmt.getText(_columnIndexOfJson)
            val _tmpSavedAt: Long
            _tmpSavedAt = _stmt.getLong(_columnIndexOfSavedAt)
            val _tmpNote: String?
            if (_stmt.isNull(_columnIndexOfNote)) {
              _tmpNote = null
            } else {
              _tmpNote = _stmt.getText(_columnIndexOfNote)
            }
            _item = ScenarioRevisionRow(_tmpScenarioId,_tmpRevision,_tmpJson,_tmpSavedAt,_tmpNote)
            _result.add(_item)
          }
          _result
        }
            }
            10.toByte() -> {
        val _connection = value as SQLiteConnection
        // Categories come back sorted by label.
        val _sql: String = "SELECT * FROM custom_categories ORDER BY label"
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
          val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
          val _columnIndexOfGroupName: Int = getColumnIndexOrThrow(_stmt, "groupName")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _result: MutableList<CustomCategoryRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: CustomCategoryRow
            val _tmpSlug: String
            _tmpSlug = _stmt.getText(_columnIndexOfSlug)
            val _tmpLabel: String
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
            val _tmpGroupName: String
            _tmpGroupName = _stmt.getText(_columnIndexOfGroupName)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = CustomCategoryRow(_tmpSlug,_tmpLabel,_tmpGroupName,_tmpCreatedAt)
            _result.add(_item)
          }
          _result
        }
            }
            11.toByte() -> {
        val _connection = value as SQLiteConnection
        val _sql: String = "SELECT * FROM scenario_settings"
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
          val _result: MutableList<ScenarioSettingRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: ScenarioSettingRow
            val _tmpKey: String
            _tmpKey = _stmt.getText(_columnIndexOfKey)
            val _tmpValue: String
            _tmpValue = _stmt.getText(_columnIndexOfValue)
            _item = ScenarioSettingRow(_tmpKey,_tmpValue)
            _result.add(_item)
          }
          _result
        }
            }
            12.toByte() -> {
        // The JSON string array decodes into a set, so duplicate entries collapse to one.
        FeatureJson.decodeFromString<Set<String>>(SetSerializer(String.serializer()), value as String).toSet()
            }
            14.toByte() -> {
        val options = FeatureJson.decodeFromString<StoredRandomOptions>(value as String)
        // A missing or unrecognised difficulty name falls back to MIXED.
        val difficulty = DifficultyFilter.entries.find { it.name == options.difficulty } ?: DifficultyFilter.MIXED
        // An unrecognised classification name becomes null rather than failing.
        val classification = ScenarioClass.entries.find { it.name == options.classification }
        RandomOptions(difficulty, classification, options.includeUnapproved, options.skipCompleted)
            }
            4.toByte() -> {
        (value as JsonBuilder).apply {
                                                  // ignoreUnknownKeys lets JSON carrying extra fields
                                                  // still decode.
                                                  ignoreUnknownKeys = true
                                                  // encodeDefaults writes properties even when they
                                                  // hold their default values.
                                                  encodeDefaults = true
                                                }
        Unit
            }
            // The string is returned unchanged.
            13.toByte() -> {
        value as String
            }
            1.toByte() -> {
        (value as PopUpToBuilder).apply { inclusive = true }
        Unit
            }
            25.toByte() -> {
        (value as ChangeForm).copy()
            }
            0.toByte() -> {
        (value as PopUpToBuilder).apply { inclusive = true }
        Unit
            }
            15.toByte() -> {
        (value as CategoryGroup).label
            }
            16.toByte() -> {
        (value as ScenarioCategory).label
            }
            17.toByte() -> {
        (value as ScenarioCategory).label
            }
            18.toByte() -> {
        // Because this when is used as a value, it must cover every ScenarioSex constant. Adding a
        // constant fails to compile until it gets a label here.
        when(value as ScenarioSex){
            ScenarioSex.FEMALE -> "Female"
            ScenarioSex.MALE -> "Male"
            ScenarioSex.NOT_STATED -> "Not stated"
          }
            }
            19.toByte() -> {
        // Every FeedbackKind needs a label here, for the same exhaustiveness reason.
        when(value as FeedbackKind){
            FeedbackKind.TEXT -> "Written"
            FeedbackKind.CHECKBOX -> "Yes / no"
            FeedbackKind.RATING -> "1 to 5"
          }
            }
            // The next change id is the highest numeric suffix after "c", plus one. Ids without a
            // numeric suffix count as 0. For example, c1, c4 and x give c5, and an empty list
            // gives c1. Gaps left by removed ids are never reused.
            20.toByte() -> {
        (value as ScenarioForm).let { f -> f.copy(changes = f.changes + ChangeForm(("c" + (f.changes.map { it.id }.maxOfOrNull { it.removePrefix("c").toIntOrNull() ?: 0 }?.plus(
                                              1
                                            ) ?: 1)), TriggerKind.PROCTOR, "", "", "", "", null, "", "", emptyList(), null)) }
            }
            21.toByte() -> {
        (value as ScenarioForm).let { f -> f.copy(priorities = f.priorities + PriorityForm(
                                          (f.priorities.size + 1).toString(),
                                          "",
                                          false,
                                          false,
                                          null,
                                          emptyList(),
                                          null,
                                        )) }
            }
            22.toByte() -> {
        (value as ScenarioForm).let { f -> f.copy(findings = f.findings + FindingForm(
                                          f.nextFindingId(),
                                          "",
                                          "",
                                          "",
                                          null,
                                          emptyList(),
                                        )) }
            }
            23.toByte() -> {
        (value as ScenarioForm).let { f -> f.copy(vitals = f.vitals + VitalsForm(
                                          f.nextVitalsId(),
                                        )) }
            }
            24.toByte() -> {
        (value as ScenarioForm).let { f -> f.copy(feedbackFields = f.feedbackFields + FeedbackFieldForm(
                                          ("q" + (f.feedbackFields.map { it.id }.maxOfOrNull { it.removePrefix("q").toIntOrNull() ?: 0 }?.plus(
                                              1
                                            ) ?: 1)),
                                          "",
                                          FeedbackKind.TEXT,
                                        )) }
            }
            // Ids 15–17 and 26–28 return the label of the value passed in.
            26.toByte() -> (value as TriggerKind).label
            27.toByte() -> (value as ScenarioClass).label
            28.toByte() -> (value as Difficulty).label
            else -> { // 29
        // The Pair's type arguments are erased at runtime, so only the Pair itself is checked
        // here. A wrong element type fails where the element is used.
        val (change, elapsedMs) = value as Pair<ConditionChange, Long>
                "${TimerState.format(elapsedMs)} ${change.description}"
            }
        }
    }
}
