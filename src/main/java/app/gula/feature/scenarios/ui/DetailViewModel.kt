/*
 * Runs a detail screen for one scenario id. On creation it joins four streams into one
 * DetailUiState: the stored scenario, the category catalog, its revisions and the count of
 * finished practice runs. It then adds validation and source-check issues to that state. Each user
 * action runs in a guarded coroutine against the repository and reports back only through the
 * state's message. The file-level helpers mark a cited reference as owner-verified everywhere a
 * record holds references.
 */
package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.scenarios.ScenarioSourceCheck
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.ApproveResult
import app.gula.feature.scenarios.data.launchGuarded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DetailViewModel(
  private val container: ScenariosContainer,
  private val id: String,
) : ViewModel() {
  /**
   * The loader replaces every field but message, while the actions change only message, so the two
   * never overwrite each other's work.
   */
  private val _state = MutableStateFlow(DetailUiState())
  val state: StateFlow<DetailUiState> = _state.asStateFlow()

  init {
    viewModelScope.launch {
      // combine emits nothing until each of the four flows has produced a value, so the state
      // keeps its initial values until then.
      val stored = container.scenarios.observeStored(id).flowOn(Dispatchers.Default)
      val catalog = container.settings.observeCatalog()
      val revisions =
        container.scenarios.observeRevisions(id).flowOn(Dispatchers.Default)
      // Counts only this scenario's runs that are finished, so unfinished practice attempts are
      // left out.
      val runs = container.practice.observeAll().map { all -> all.count { it.scenarioId == id && it.finished } }
      combine(stored, catalog, revisions, runs) { held, cat, revs, count ->
        val record = held?.record
        // The source check reads the other features' providers, so it runs for each record shown.
        val sources = record?.let { ScenarioSourceCheck.check(it, container.sources()) }
        DetailUiState(
          loading = false,
          missing = held == null,
          problem = held?.problem,
          record = record,
          catalog = cat,
          issues = record?.let { (ScenarioValidator.validate(it, cat) + sources!!.issues).sortedBy { issue -> issue.level } }.orEmpty(),
          sources = sources,
          revisions = revs,
          runCount = count,
        )
      }
        .catch { reportPersistenceProblem() }
        .collectLatest { loaded -> _state.update { loaded.copy(message = it.message) } }
    }
  }

  private fun reportPersistenceProblem() {
    _state.update { it.copy(loading = false, message = "The scenarios couldn't be read or saved on this tablet.") }
  }

  /**
   * Every action below goes through here, with reportPersistenceProblem handed to launchGuarded.
   */
  fun guarded(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launchGuarded({ reportPersistenceProblem() }, block)
  }

  fun approve() = guarded {
    val result =
      container.scenarios.approve(
        id,
        container.sources(),
        _state.value.catalog,
      )
    // For example, 3 blocking issues give "Not approved: 3 things still block approval." Any
    // result other than Blocked is reported as approved.
    if (result is ApproveResult.Blocked) {
      _state.update {
        it.copy(
          message =
            "Not approved: ${result.issues.size} thing" +
              (if (result.issues.size == 1) "" else "s") +
              " still block approval.",
        )
      }
    } else {
      _state.update { it.copy(message = "You approved this version.") }
    }
  }

  fun setStatus(status: ReviewStatus) = guarded { container.scenarios.setStatus(id, status) }

  /**
   * onCopy runs only when duplicate returns a non-null string.
   */
  fun duplicate(onCopy: (String) -> Unit) = guarded { container.scenarios.duplicate(id)?.let(onCopy) }

  fun delete(onDeleted: () -> Unit) = guarded {
    container.scenarios.delete(id)
    // Reached only if delete returned without throwing.
    onDeleted()
  }

  /**
   * Clearing here is needed because reloads keep the existing message.
   */
  fun dismissMessage() = _state.update { it.copy(message = null) }

  /** The cited passage [stableKey], checked against the book, marked verified in a new revision. */
  fun verifyPassage(stableKey: String) = guarded {
    // Does nothing until a record is loaded.
    val record = _state.value.record ?: return@guarded
    // Every reference with this key becomes OWNER_VERIFIED and the others stay unchanged. The
    // state is not updated here directly.
    container.scenarios.save(record.withReferences(verifiedLocally(stableKey)), "Checked a cited passage against the book")
  }
}

/** Ordinal 27: marks the reference with the given key as verified by the owner. */
internal fun verifiedLocally(stableKey: String): (BookReference) -> BookReference = { if (it.stableKey == stableKey) it.copy(verification = VerificationStatus.OWNER_VERIFIED) else it }

/** This record with [transform] applied to every book reference that [ScenarioRecord.citations] lists. */
private fun ScenarioRecord.withReferences(transform: (BookReference) -> BookReference): ScenarioRecord = copy(
  textbookReferences = textbookReferences.map(transform),
  hiddenDiagnosis = hiddenDiagnosis.copy(references = hiddenDiagnosis.references.map(transform)),
  findings = findings.map { it.copy(references = it.references.map(transform)) },
  conditionChanges = conditionChanges.map { change -> change.copy(findings = change.findings.map { it.copy(references = it.references.map(transform)) }) },
  expectedPriorities = expectedPriorities.map { it.copy(references = it.references.map(transform), protocolSource = it.protocolSource?.let(transform)) },
)
