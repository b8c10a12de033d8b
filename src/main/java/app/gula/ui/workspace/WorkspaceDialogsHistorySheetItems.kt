/*
 * Supplies the per-item content for lazy lists: each call gets the item scope, the index, the
 * composer and the caller's change flags, and draws items[index]. classId picks the list kind: 0
 * draws revision cards, 1 table-of-contents rows with their sections, 2 search results, and any
 * other value choice buttons. previewDelegate is cast to a MutableState, a one-argument function
 * or SearchActions depending on the branch, so the constructor arguments must match the classId.
 * Every branch folds scope and index changes into a dirty mask, skips when nothing changed, and
 * closes its groups in the order it opened them.
 */
package app.gula.ui.workspace

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$animateTooltip$2`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import app.gula.data.db.Revision
import app.gula.feature.library.data.SimplifiedChoice
import app.gula.feature.library.ui.ChapterStateLabel
import app.gula.feature.library.ui.ContentsRow
import app.gula.feature.library.ui.ResultRow
import app.gula.feature.library.ui.ResultView
import app.gula.feature.library.ui.SearchActions
import app.gula.ui.home.`HomeScreenKt$HomeContent$3$4$1$2$3$1`

class WorkspaceDialogsHistorySheetItems(
    val items: List<*>,
    val previewDelegate: Any?,
    val classId: Byte
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        // Sentinel that rememberedValue returns when nothing is stored yet. Each branch compares
        // against it by identity so that a cached callback is built on first composition.
        val policy = `Composer$Companion`.Empty
        when (classId.toInt()) {
            0 -> {
                val scope = p0 as LazyItemScopeImpl
                val index = (p1 as Number).toInt()
                val composer = p2 as GapComposer
                val changedFlags = (p3 as Number).toInt()
                // Record whether the item scope and index changed
                var dirty = changedFlags
                // Bits under mask 6 describe the scope. When the caller left both clear, the
                // composer is asked, and 4 (changed) or 2 (same) is added.
                if ((changedFlags and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                // Same treatment for the index under mask 0x30, adding 32 when it changed or 16
                // when it is the same.
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }

                // The second argument is false only when the masked dirty bits equal 146 (bits 2,
                // 16 and 128 set, bit 1 clear). For example, caller flags 0 with an unchanged
                // scope and index give dirty 18, which masks to 18, so the argument stays true.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // The list is cast to ArrayList and indexed directly. An index beyond its size
                    // throws IndexOutOfBoundsException, and a non-Revision element throws
                    // ClassCastException.
                    val revision = (this.items as ArrayList<*>)[index] as Revision
                    // Opens a replace group with a fixed key, closed by end(false) below. The skip
                    // path opens no group.
                    composer.startReplaceGroup(-395159287)
                    val local = ColorSchemeKt.LocalColorScheme
                    val surfaceContainerLow = (composer.consume(local) as ColorScheme).surfaceContainerLow
                    val unspecified = Color.Unspecified
                    // Only the container slot can take a theme color: surfaceContainerLow is used
                    // unless it is the unspecified value. Every other slot is fed
                    // Color.Unspecified and so ends up on the default list-item color.
                    val defaults = CardKt.`getDefaultListItemColors$material3`(composer.consume(local) as ColorScheme)
                    // 16L is the packed value of an unspecified color; those fall back to the defaults
                    val colors = ListItemColors(
                        if (surfaceContainerLow == 16L) defaults.containerColor else surfaceContainerLow,
                        if (unspecified != 16L) unspecified else defaults.headlineColor,
                        if (unspecified != 16L) unspecified else defaults.leadingIconColor,
                        if (unspecified != 16L) unspecified else defaults.overlineColor,
                        if (unspecified != 16L) unspecified else defaults.supportingTextColor,
                        if (unspecified != 16L) unspecified else defaults.trailingIconColor,
                        if (unspecified != 16L) unspecified else defaults.disabledHeadlineColor,
                        if (unspecified != 16L) unspecified else defaults.disabledLeadingIconColor,
                        if (unspecified == 16L) defaults.disabledTrailingIconColor else unspecified
                    )
                    // The click callback is cached in the composition. It is rebuilt only when the
                    // revision object differs by identity or nothing is cached yet.
                    // previewDelegate is not part of the check, so a new delegate alone reuses the
                    // cached callback.
                    val changedRevision = composer.changedInstance(revision)
                    var openPreview = composer.rememberedValue()
                    if (changedRevision || openPreview === policy) {
                        openPreview = `HomeScreenKt$HomeContent$3$4$1$2$3$1`(revision, this.previewDelegate as MutableState<*>, 7.toByte())
                        composer.updateRememberedValue(openPreview)
                    }
                    val modifier = ImageKt.`clickable_oSLSa3U$default`(
                        `Modifier$Companion`.`$$INSTANCE`, false, null, null, openPreview as Function0<*>, 15
                    )
                    // The three content slots are separate content instances for the same
                    // revision, with classId 0, 1 and 2 (reason and time, first line, word count).
                    // Each is wrapped under its own fixed key so it keeps its identity across
                    // recompositions, and the whole card runs the cached callback when clicked.
                    CardKt.ListItem_HXNGIdc(
                        Expect_jvmKt.rememberComposableLambda(-2077196584, WorkspaceDialogsHistorySheetContent(revision, 0.toByte()), composer),
                        modifier,
                        Expect_jvmKt.rememberComposableLambda(716866165, WorkspaceDialogsHistorySheetContent(revision, 1.toByte()), composer),
                        Expect_jvmKt.rememberComposableLambda(1147918899, WorkspaceDialogsHistorySheetContent(revision, 2.toByte()), composer),
                        colors,
                        composer, 199686
                    )
                    composer.end(false)
                } else {
                    // Nothing relevant changed, so the composer keeps the item's previous output.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val scope = p0 as LazyItemScopeImpl
                val index = (p1 as Number).toInt()
                val composer = p2 as GapComposer
                val changedFlags = (p3 as Number).toInt()
                // In this branch previewDelegate is the one-argument callback captured by the row
                // and section click handlers. Any other type throws ClassCastException.
                val function = this.previewDelegate as Function1<*, *>
                var dirty = changedFlags
                if ((changedFlags and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }

                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val contentsRow = this.items[index] as ContentsRow
                    composer.startReplaceGroup(-1896783959)
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val rowClick: Modifier
                    // The row becomes clickable only when openPageKey is set. Each arm opens and
                    // closes a replace group with its own key, so the remembered handler lives in
                    // a group that is dropped when the key turns null.
                    if (contentsRow.openPageKey != null) {
                        composer.startReplaceGroup(1462836653)
                        // changed(function) compares by equality and changedInstance(contentsRow)
                        // by identity. Either change, or an empty slot, rebuilds the handler.
                        val changed = composer.changed(function) or composer.changedInstance(contentsRow)
                        var openPage = composer.rememberedValue()
                        if (changed || openPage === policy) {
                            openPage = `HomeScreenKt$HomeContent$3$4$1$2$3$1`(function, contentsRow, 1.toByte())
                            composer.updateRememberedValue(openPage)
                        }
                        rowClick = ImageKt.`clickable_oSLSa3U$default`(companion, false, null, null, openPage as Function0<*>, 15)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1462838000)
                        composer.end(false)
                        rowClick = companion
                    }
                    // Padding comes after the click modifier, so the 8 of vertical space is part
                    // of the clickable area.
                    val columnModifier = SpacerKt.`padding_VpY3zN4$default`(modifier.then(rowClick), 0.0f, 8.0f, 1)

                    // Column node
                    val columnPolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, `Alignment$Companion`.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    // Starts a reusable layout node: a new one is created while inserting,
                    // otherwise the existing node is reused. This column node stays open until
                    // end(true) after the section loop.
                    composer.startReusableNode()
                    val constructor = LayoutNode.Constructor
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    // Each set_impl writes a property to the current node only when inserting or
                    // when the value differs from the last one. The modifier is written after
                    // reconcile_impl.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Updater.set_impl(composer, columnHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    Updater.set_impl(composer, columnMaterialized, setModifier)

                    // Header row node
                    val vertical = `Alignment$Companion`.CenterVertically
                    // The row lays children from the start and centres them vertically. It is a
                    // second reusable node nested in the column and is closed by end(true) after
                    // the state label.
                    val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, vertical, composer, 48)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    // Writes the row's composite key hash, as set_impl does for the column.
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(rowHash, composer, setCompositeKeyHash, composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    val typography = TypographyKt.LocalTypography
                    val titleMedium = (composer.consume(typography) as Typography).titleMedium
                    // A null number becomes an empty string, so the fixed 40-wide slot is still
                    // laid out and titles line up whether or not a row is numbered.
                    TextKt.Text_Nvy7gAk(
                        contentsRow.number ?: "", SizeKt.width_3ABfNKs(companion, 40.0f),
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleMedium, composer, 48, 0, 131068
                    )
                    val titleMediumForTitle = (composer.consume(typography) as Typography).titleMedium
                    // Weight 1 with fill gives the title all width left after the number, pushing
                    // the page text and state label to the row's end.
                    TextKt.Text_Nvy7gAk(
                        contentsRow.title, LayoutWeightElement(1.0f, true),
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleMediumForTitle, composer, 0, 0, 131068
                    )
                    val labelLarge = (composer.consume(typography) as Typography).labelLarge
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    // The page text uses the onSurfaceVariant colour and has 12 of padding on its
                    // end side only.
                    TextKt.Text_Nvy7gAk(
                        contentsRow.pages, SpacerKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 12.0f, 0.0f, 11),
                        onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelLarge, composer, 48, 0, 131064
                    )
                    ChapterStateLabel(contentsRow.state, contentsRow.presentPages, contentsRow.expectedPages, composer, 0)
                    composer.end(true)

                    // Replace group around the section lines, closed by the first end(false) after
                    // the loop.
                    composer.startReplaceGroup(-172885113)
                    // Each section is a pair of a title and an optional page. A non-Pair element
                    // or a non-String title throws ClassCastException.
                    for (element in contentsRow.sections) {
                        val pair = element as Pair<*, *>
                        val title = pair.first as String
                        val page = pair.second as String?
                        val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        // The 40 of start padding matches the width of the number slot above, so
                        // section titles sit under the row title, with 4 of space on top.
                        val sectionModifier = SpacerKt.`padding_qDBjuR0$default`(companion, 40.0f, 4.0f, 0.0f, 0.0f, 12)
                        val sectionClick: Modifier
                        // As with the row, a section is clickable only when it has a page, and its
                        // handler is rebuilt when the callback or the page value changes.
                        // Remembered slots are read in loop order, so each section uses the slot
                        // at its position.
                        if (page != null) {
                            composer.startReplaceGroup(2146306516)
                            val changed = composer.changed(function) or composer.changed(page)
                            var openPage = composer.rememberedValue()
                            if (changed || openPage === policy) {
                                openPage = `HomeScreenKt$HomeContent$3$4$1$2$3$1`(function, page, 2.toByte())
                                composer.updateRememberedValue(openPage)
                            }
                            sectionClick = ImageKt.`clickable_oSLSa3U$default`(companion, false, null, null, openPage as Function0<*>, 15)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(2146307615)
                            composer.end(false)
                            sectionClick = companion
                        }
                        TextKt.Text_Nvy7gAk(
                            title, sectionModifier.then(sectionClick),
                            0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131068
                        )
                    }
                    // Closes in reverse order of opening: first the section group, then the column
                    // node, then the item's replace group.
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val scope = p0 as LazyItemScopeImpl
                val index = (p1 as Number).toInt()
                val composer = p2 as GapComposer
                val changedFlags = (p3 as Number).toInt()
                var dirty = changedFlags
                if ((changedFlags and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }

                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Search results are drawn by ResultView, with previewDelegate taken as
                    // SearchActions.
                    val resultRow = this.items[index] as ResultRow
                    composer.startReplaceGroup(434204123)
                    ResultView(resultRow, this.previewDelegate as SearchActions, composer, 0)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val scope = p0 as LazyItemScopeImpl
                val index = (p1 as Number).toInt()
                val composer = p2 as GapComposer
                val changedFlags = (p3 as Number).toInt()
                val function = this.previewDelegate as Function1<*, *>
                var dirty = changedFlags
                if ((changedFlags and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }

                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Choices are read through an ArrayList cast, as revisions are. The handler is
                    // rebuilt when the callback changes by equality or the choice by identity.
                    val choice = (this.items as ArrayList<*>)[index] as SimplifiedChoice
                    composer.startReplaceGroup(747764882)
                    val changed = composer.changed(function) or composer.changedInstance(choice)
                    var onChoose = composer.rememberedValue()
                    if (changed || onChoose === policy) {
                        onChoose = `HomeScreenKt$HomeContent$3$4$1$2$3$1`(function, choice, 3.toByte())
                        composer.updateRememberedValue(onChoose)
                    }
                    // Each choice is a full-width text button that runs the cached handler. Its
                    // label content is built from the choice under a fixed key.
                    CardKt.TextButton(
                        onChoose as Function0<*>, SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f),
                        false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(-1153424251, `TooltipKt$animateTooltip$2`(choice, 3.toByte()), composer),
                        composer, 805306416, 508
                    )
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
