/*
 * Classifies a range of a character sequence with the given classifier by passing them to
 * classifyText.
 */
package app.gula.feature.library.data

import android.view.textclassifier.TextClassifier
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.ui.text.TextRange

private suspend fun PlatformSelectionBehaviorsImpl.classify(classifier: TextClassifier,
    sequence: CharSequence,
    range: TextRange
): Unit = this.classifyText(sequence, range, classifier)
