/*
 * Runs one of several small operations, chosen by the byte id given to the constructor. Some
 * branches run one SQL statement on a SQLiteConnection and return a row count or a list of ids.
 * Others decode a JSON string set, configure a JsonBuilder or PopUpToBuilder, copy a form, read a
 * label, or format a timed change. Each branch casts its argument to the type it expects, so
 * callers must pair each id with the matching argument type. Nothing is shared between calls.
 */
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
 * classId fixes the branch for the life of the object; any id without its own branch, such as 5 or
 * 30, takes the final branch.
 */
class ScenarioLambdas(val classId: Byte) : (Any?) -> Any? {

    /**
     * Building from a PracticeDao_Impl always selects id 2, the run-list query, whose body moved to
     * PracticeDao_Impl.observeAll; id 2 now falls to the final branch. The dao itself is not kept.
     */
    constructor(dao: PracticeDao_Impl) : this(2)

    /**
     * An argument of the wrong type fails with ClassCastException at its branch's cast; builder
     * branches return Unit and the others return their computed value.
     */
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            3.toByte() -> {
        // Ids 3, 6 and 8 empty a whole table: the statement is stepped once and closed by use, and
        // the changed-row count is returned, so an empty table gives 0 and three stored runs give
        // 3.
        val _connection = value as SQLiteConnection
        val _sql: String = "DELETE FROM practice_runs"
        _connection.prepare(_sql).use { _stmt ->
          _stmt.step()
          getTotalChangedRows(_connection)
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
        // Each stepped row adds its column 0 text to the list in query order; a table with no rows
        // gives an empty list.
        val _sql: String = "SELECT id FROM scenarios"
        _connection.prepare(_sql).use { _stmt->
          val _result: MutableList<String> = mutableListOf()
          while (_stmt.step()) {
            val _item: String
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
            12.toByte() -> {
        // Repeated strings collapse, so ["a","a","b"] gives a set of two; malformed text throws
        // from the decoder.
        FeatureJson.decodeFromString<Set<String>>(SetSerializer(String.serializer()), value as String).toSet()
            }
            4.toByte() -> {
        (value as JsonBuilder).apply {
                                                  // Stored JSON with unknown keys is read without
                                                  // failing, and defaults are written so that encoded
                                                  // output carries every field.
                                                  ignoreUnknownKeys = true
                                                  encodeDefaults = true
                                                }
        Unit
            }
            13.toByte() -> {
        value as String
            }
            1.toByte() -> {
        (value as PopUpToBuilder).apply { inclusive = true }
        Unit
            }
            // Returns copy() of the change form with no properties altered.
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
            // Branches 18 and 19 (the labels of ScenarioSex and FeedbackKind) moved to ui/EditorScreen.kt, sexLabel and kindLabel.
            // Branches 20–24 (add a change, priority, finding, vitals set, question; the c<n>/q<n> id rules) moved to
            // app/gula/engine/scenarios/ScenarioForm.kt: addChange, addPriority, addFinding, addVitals, addQuestion.
            // Ids 15–17 and 26–28 return the label of the value passed in.
            26.toByte() -> (value as TriggerKind).label
            27.toByte() -> (value as ScenarioClass).label
            28.toByte() -> (value as Difficulty).label
            else -> { // 29
        // The Pair cast checks only Pair itself, since its type arguments are erased, so a pair of
        // other types fails only when change or elapsedMs is used; the result is the formatted
        // time, one space, then the description.
        val (change, elapsedMs) = value as Pair<ConditionChange, Long>
                "${TimerState.format(elapsedMs)} ${change.description}"
            }
        }
    }
}
