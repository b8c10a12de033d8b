/*
 * Loading, report and storage-error flags for the coverage screen.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.CoverageReport

data class CoverageUiState(
    val loading: Boolean = true,
    val report: CoverageReport? = null,
    val storageError: Boolean = false
)
