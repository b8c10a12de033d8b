/*
 * Builds the body of the page-jump dialog from state holders owned by the caller, so it reads and
 * writes them but keeps no state of its own. The upper part edits textState and modeState and
 * hands both holders to onConfirm. The lower part writes a chapter index into chapterIndex and a
 * slot into pageSlot, then passes that slot to onPageSelected. The page list comes from the pages
 * argument, so a new chapter choice appears only after the caller supplies a new value.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.library.PageNumberMode
import app.gula.engine.library.PageSlot

/**
 * The jump dialog's content: type a page number, or pick a chapter from a list,
 * then one of its pages from a second list. Chapters with nothing scanned yet still
 * show, but disabled; a page not yet scanned is disabled too.
 */
class ReaderPickerContent(
    private val chapters: List<ChapterPages>,
    private val pages: ChapterPages?,
    private val pageSlot: MutableState<PageSlot?>,
    private val onPageSelected: (PageSlot?) -> Unit,
    private val modeState: MutableState<PageNumberMode>,
    private val textState: MutableState<String>,
    private val onConfirm: (MutableState<String>, MutableState<PageNumberMode>) -> Unit,
    private val chapterIndex: MutableIntState,
    private val mode: PageNumberMode,
) {
    /**
     * Each recomposition rereads every MutableState below, so the chips, labels and enabled flags
     * follow the caller's current state.
     */
    @Composable
    operator fun invoke(
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Type the page number", style = MaterialTheme.typography.titleSmall
            )

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top) {
                    // Each click overwrites modeState and each chip compares against it, so at
                    // most one chip shows as selected.
                    FilterChip(
                        selected = modeState.value == PageNumberMode.PRINTED,
                        onClick = {
                            modeState.value = PageNumberMode.PRINTED
                        },
                        label = {
                            Text(text = "Printed")
                        }
                    )
                    FilterChip(
                        selected = modeState.value == PageNumberMode.PDF,
                        onClick = {
                            modeState.value = PageNumberMode.PDF
                        },
                        label = {
                            Text(text = "PDF")
                        }
                    )
                }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {

                // Text is stored exactly as typed, with no filtering or parsing here. The label
                // follows modeState and reads "Printed page" or "PDF page".
                OutlinedTextField(
                    value = textState.value,
                    onValueChange = {
                        textState.value = it
                    },
                    modifier = Modifier.weight(1.0F),
                    label = {
                        Text(
                            text =
                                "${if (modeState.value == PageNumberMode.PRINTED) "Printed" else "PDF"} page"
                        )
                    },
                    singleLine = true
                )
                // The lambda passes the state holders rather than their values, so onConfirm reads
                // the text and mode as they stand at click time. Blank input, such as only spaces,
                // keeps the button disabled.
                TextButton(
                    onClick = remember<() -> Unit>(onConfirm, textState) {
                        { onConfirm(textState, modeState) }
                    },
                    enabled = textState.value.isNotBlank()
                ) { Text(text = "Go") }
            }
            // With no chapters, this whole section is left out and only the typed-number path
            // remains.
            if (chapters.isNotEmpty()) {
                    Text(
                        text = "Or choose it from the list", 
                        modifier = Modifier.padding(top = 8.dp),
                        style = MaterialTheme.typography.titleSmall)

                    // items and enabled are built from chapters in the same order, so index i in
                    // each refers to the same chapter. For a chapter with 12 slots of which 5 are
                    // present, the subtitle reads "5 of 12 pages scanned"; with none present, it
                    // reads "not scanned yet". The shown value is blank while pages is null.
                    PickerButton(
                        label = "Chapter",
                        value = if (pages != null) pages.title else "",
                        items = chapters.map { chapter: ChapterPages ->
                            Pair(
                                first = chapter.title,
                                second = chapter.slots.count { slot: PageSlot ->
                                    slot.isPresent()
                                }.let { scanned: Int ->
                                    if (scanned != 0) "$scanned of ${chapter.slots.size} pages scanned" else "not scanned yet"
                                }
                            )
                        },
                        enabled = chapters.map { chapter: ChapterPages ->
                            chapter.slots.any { slot: PageSlot ->
                                slot.isPresent()
                            }
                        },
                        onSelected = remember<(Int) -> Unit> {
                            { index: Int -> chapterIndex.intValue = index }
                        }
                    )
                    // A null pages gives an empty list, so the page picker below has nothing to
                    // offer.
                    val slots: List<PageSlot> = pages?.slots ?: emptyList()

                    // Both the current value and every entry are labelled with the constructor's
                    // mode, not the chip selection in modeState. onSelected is keyed on slots, so
                    // an index maps into the list that is currently shown.
                    PickerButton(
                        label = "Page",
                        value = pageSlot.value.let { selected: PageSlot? ->
                            if (selected != null) pageLabel(selected, mode, null) else ""
                        },
                        items = slots.map { slot: PageSlot ->
                            Pair(
                                first = pageLabel(slot, mode, null),
                                second = if (slot.isPresent()) null else "not scanned yet"
                            )
                        },
                        enabled = slots.map { slot: PageSlot ->
                            slot.isPresent()
                        },
                        onSelected = remember<(Int) -> Unit>(slots, pageSlot) {
                            { index: Int -> pageSlot.value = slots[index] }
                        }
                    )
                    // Enabled only when a slot is selected and present; comparing with true turns
                    // a null selection into false.
                    TextButton(
                        onClick = remember<() -> Unit>(onPageSelected, pageSlot) {
                            { onPageSelected(pageSlot.value) }
                        },
                        enabled = pageSlot.value?.isPresent() == true
                    ) { Text(text = "Open page") }
                }
        }
    }
}
