package app.gula.feature.library.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.library.ImportStatus

/** Scaffold body: shows the import status card once the status has loaded. */
@Composable
private fun ImportStatusBody(status: ImportStatus?, padding: PaddingValues) {
    // While status is null the scaffold body stays empty, with no placeholder or spinner.
    if (status != null) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { ImportStatusCard(status) }
        }
    }
}

@Composable
private fun ImportStatusCard(status: ImportStatus) {
    // Guards division by zero so a book with no known pages shows an empty bar instead of NaN. For
    // example, 30 placed of 120 known gives 0.25.
    val progress = if (status.knownPages == 0) 0f else status.placedPages.toFloat() / status.knownPages.toFloat()
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.large)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        // Each count is shown as the status reports it; missingPages is not derived from the other
        // numbers here.
        Text(
            "${status.placedPages} of ${status.knownPages} known pages imported; ${status.missingPages} not scanned yet.",
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            "${status.scannedPages} pages scanned in ${status.scanFiles} batch(es). Pages whose text has been checked: ${status.verifiedPages}.",
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            "Pages where OCR was unsure: ${status.lowConfidencePages}. Unchecked pages with medical numbers: ${status.pagesWithMedicalNumbers}.",
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
