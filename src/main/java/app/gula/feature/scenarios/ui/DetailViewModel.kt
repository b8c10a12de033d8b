package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.ApproveResult
import app.gula.feature.scenarios.data.StoredScenario
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DetailViewModel(
  private val container: ScenariosContainer,
  private val id: String,
) : ViewModel() {
  data class Loaded(
    val stored: StoredScenario?,
    val catalog: CategoryCatalog,
    val revisions: List<StoredRevision>,
    val runs: Int,
  )

  private val _state = MutableStateFlow(DetailUiState())
  val state: StateFlow<DetailUiState> = _state.asStateFlow()

  init {
    viewModelScope.launch {
      val stored = container.scenarios.observeStored(id).flowOn(Dispatchers.Default)
      val catalog = container.settings.observeCatalog()
      val revisions =
        container.scenarios.observeRevisions(id).flowOn(Dispatchers.Default)
      val runs = container.scenarios.observeRuns(id)
      // combine emits only once all four flows have emitted, then again whenever any of them
      // changes. A failure in any flow ends the whole stream after reportPersistenceProblem runs.
      combine(stored, catalog, revisions, runs, ::Loaded)
        .catch { reportPersistenceProblem() }
        .collectLatest { loaded ->
          _state.update {
            // A null stored scenario sets missing and leaves presentation null, so the screen can
            // tell a deleted scenario from one still loading.
            it.copy(
              missing = loaded.stored == null,
              stored = loaded.stored,
              catalog = loaded.catalog,
              presentation =
                loaded.stored?.let { held ->
                  ScenarioPresentation.build(
                    held.scenario,
                    loaded.catalog,
                    held.approval,
                    loaded.runs,
                    ::formatDate,
                  )
                },
            )
          }
        }
    }
  }

  /**
   * Runs block in viewModelScope, so it is cancelled when the view model is cleared.
   * reportPersistenceProblem is passed as the failure handler.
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
    // Only a Blocked result writes problem. With 1 issue the message reads "1 thing", and with 3
    // it reads "3 things".
    if (result is ApproveResult.Blocked) {
      _state.update {
        it.copy(
          problem =
            "Not approved: ${result.issues.size} thing" +
              (if (result.issues.size == 1) "" else "s") +
              " still block approval.",
        )
      }
    }
  }
}
