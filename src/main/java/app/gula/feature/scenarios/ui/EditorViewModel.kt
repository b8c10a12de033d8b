package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.FindingForm
import app.gula.engine.scenarios.`FormResult$Invalid`
import app.gula.engine.scenarios.`FormResult$Ok`
import app.gula.engine.scenarios.ScenarioForm
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.launchGuarded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** The skills-step picker: for [target], over the published [sheets] (null while they are read). */
data class SkillPicker(val target: RefTarget, val sheets: List<SkillsSheet>?)

/** The scenario editor: the form of the current revision, its errors, saving a new revision. */
class EditorViewModel(
    private val container: ScenariosContainer,
    private val id: String,
) : ViewModel() {
    private val _state = MutableStateFlow(EditorUiState())
    val state: StateFlow<EditorUiState> = _state.asStateFlow()

    init {
        guarded {
            val stored = container.scenarios.observeStored(id).first()
            val catalog = container.settings.observeCatalog().first()
            val form = stored?.record?.let(ScenarioForm::of)
            _state.update {
                it.copy(loading = false, missing = stored == null, form = form, original = form, catalog = catalog, problem = stored?.problem)
            }
        }
    }

    private fun reportPersistenceProblem() {
        _state.update { it.copy(loading = false, saving = false, problem = "The scenarios couldn't be read or saved on this tablet.") }
    }

    private fun guarded(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launchGuarded({ reportPersistenceProblem() }, block)
    }

    /** Applies [change] to the open form; nothing happens while no form is open. */
    fun update(change: ScenarioForm.() -> ScenarioForm) {
        _state.update { state -> state.form?.let { state.copy(form = it.change()) } ?: state }
    }

    /** Checks the form and stores it as a new revision, or shows its errors beside their fields. */
    fun save() {
        val form = _state.value.form ?: return
        when (val result = form.toRecord()) {
            is `FormResult$Ok` -> {
                _state.update { it.copy(saving = true, errors = emptyList()) }
                guarded {
                    container.scenarios.save(result.record, "Edited")
                    _state.update { it.copy(saving = false, original = form) }
                }
            }
            else -> _state.update { it.copy(errors = (result as `FormResult$Invalid`).errors) }
        }
    }

    /** Opens the book picker for [target]; whether a textbook is here shows once the Library answers. */
    fun pickBook(target: RefTarget) {
        _state.update { it.copy(bookPicker = BookPicker(target, "", emptyList(), null, false)) }
        guarded {
            val available = container.sources().books.search("") != null
            _state.update { state -> state.bookPicker?.let { state.copy(bookPicker = it.copy(available = available)) } ?: state }
        }
    }

    /** Searches the textbook for [query]; an answer to an older query is dropped. */
    fun searchBook(query: String) {
        _state.update { state -> state.bookPicker?.let { state.copy(bookPicker = it.copy(query = query, searching = true)) } ?: state }
        guarded {
            val hits = container.sources().books.search(query).orEmpty()
            _state.update { state ->
                state.bookPicker?.takeIf { it.query == query }?.let { state.copy(bookPicker = it.copy(hits = hits, searching = false)) } ?: state
            }
        }
    }

    fun pickSkill(target: RefTarget) {
        _state.update { it.copy(skillPicker = SkillPicker(target, null)) }
        guarded {
            val sheets = container.sources().skills.sheets()
            _state.update { state -> state.skillPicker?.let { state.copy(skillPicker = it.copy(sheets = sheets)) } ?: state }
        }
    }

    fun closePickers() {
        _state.update { it.copy(bookPicker = null, skillPicker = null) }
    }
}

/** The form with [reference] cited at [target]. */
fun ScenarioForm.attachReference(target: RefTarget, reference: BookReference): ScenarioForm = when (target) {
    RefTarget.Scenario -> copy(textbookReferences = textbookReferences + reference)
    RefTarget.Diagnosis -> copy(diagnosisReferences = diagnosisReferences + reference)
    is RefTarget.Finding -> copy(findings = findings.map { if (it.id == target.id) it.copy(references = it.references + reference) else it })
    is RefTarget.Priority -> copy(priorities = priorities.mapIndexed { i, p -> if (i == target.index) p.copy(references = p.references + reference) else p })
}

/** The form with the skills step [reference] linked at [target]; null unlinks it. */
fun ScenarioForm.attachReference(target: RefTarget, reference: SkillReference?): ScenarioForm = when (target) {
    RefTarget.Scenario -> copy(skillsReferences = (skillsReferences + listOfNotNull(reference)).distinct())
    RefTarget.Diagnosis -> this
    is RefTarget.Finding -> copy(findings = findings.map { if (it.id == target.id) it.copy(skill = reference) else it })
    is RefTarget.Priority -> copy(priorities = priorities.mapIndexed { i, p -> if (i == target.index) p.copy(skill = reference) else p })
}

