/*
 * Provides one two-argument function object whose body is chosen by `classId`. It covers small
 * pieces of interface content, list item keys and two screen layouts. Most ids treat the first
 * argument as a `GapComposer` and the second as an `Int` of change flags, then either draw their
 * content or skip the group. Ids 5, 6, 8, 9 and 10 instead take an `Int` index and a list item and
 * return a `String` key. Ids 0, 7, 11, 12, 23 and 28 only forward to a screen-level function and
 * ignore the second argument.
 */
package app.gula.ui.about

import androidx.arch.core.executor.TaskExecutor
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import app.gula.feature.simplified.ui.FindingState
import app.gula.feature.simplified.ui.LabelsKt
import app.gula.feature.simplified.ui.PointState
import app.gula.feature.simplified.ui.SearchResultState
import app.gula.ui.cheat.CheatOnTestsScreenKt
import app.gula.ui.components.GulaIcons
import app.gula.ui.dictionary.DictionaryScreenKt
import kotlin.Unit
import kotlin.jvm.functions.Function2

/**
 * Shared two-argument lambda: [classId] selects which body runs
 * (composable content, or a list item key built from an index and an item).
 */
class AboutScreenKtExternalSyntheticLambda0(@JvmField val classId: Byte) : Function2<Any?, Any?, Any?> {

    /**
     * Accepts an extra `marker` argument that is ignored; only `classId` is kept, so two instances
     * with the same `classId` behave the same whatever marker they were built with.
     */
    constructor(marker: Int, classId: Byte) : this(classId)

    /**
     * Every branch casts its arguments without checking, so a caller must pass the types that its
     * `classId` expects; a mismatch throws `ClassCastException` at the cast.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // The content branches return this `Unit`; the key branches return a `String` instead,
        // which is why the return type is `Any?`.
        val unit = Unit
        return when (classId.toInt()) {
            // Forwards straight to `AboutScreen` with `updateChangedFlags(1)` and never reads
            // `second`, so it may be null here.
            0 -> {
                val composer = first as GapComposer
                AboutScreenKt.AboutScreen(Updater.updateChangedFlags(1), composer)
                unit
            }
            1 -> {
                val composer = first as GapComposer
                val changed = second as Int
                // `shouldExecute` receives bit 0 of `changed` and whether the two low bits are
                // anything but 2. For example, `changed` = 2 gives (0, false) and `changed` = 3
                // gives (1, true). When it returns false, `skipToGroupEnd` passes over the group's
                // stored content so that the composer's position stays matched; the same test
                // guards every content branch below.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Your note", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            2 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            3 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Original", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            4 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Simplified text", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            5 -> {
                // The key joins the position and the item's `textId`, so index 3 with `textId` 42
                // gives "result-3-42". Two results that share an id still get distinct keys
                // because their indexes differ.
                val index = first as Int
                val state = second as SearchResultState
                "result-" + index + "-" + state.textId
            }
            6 -> {
                // Only the index is used, so index 0 gives "block-0"; the item argument is ignored
                // and may be of any type.
                val index = first as Int
                "block-" + index
            }
            7 -> {
                val composer = first as GapComposer
                // Unlike the other forwarding branches, this one passes `updateChangedFlags(7)`
                // rather than 1.
                LabelsKt.PaneTitle(Updater.updateChangedFlags(7), composer)
                unit
            }
            8 -> {
                val index = first as Int
                // With index 2 and key "k", this gives "finding-2-k".
                val state = second as FindingState
                "finding-" + index + "-" + state.key
            }
            9 -> {
                val index = first as Int
                // Uses the same `FindingState` fields as id 8 but the prefix "info-". As a result,
                // the same item yields different keys, for example "finding-2-k" and "info-2-k".
                val state = second as FindingState
                "info-" + index + "-" + state.key
            }
            10 -> {
                val index = first as Int
                // With index 1 and id 7, this gives "point-1-7".
                val state = second as PointState
                "point-" + index + "-" + state.id
            }
            11 -> {
                val composer = first as GapComposer
                // Ids 11 and 12 both forward with `updateChangedFlags(1)` and ignore `second`.
                AboutScreenKt.TextbookCard(Updater.updateChangedFlags(1), composer)
                unit
            }
            12 -> {
                val composer = first as GapComposer
                AboutScreenKt.EarlyBadge(Updater.updateChangedFlags(1), composer)
                unit
            }
            13 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Draws one paragraph of introductory text through the shared `Body` function;
                    // the trailing 0 is passed through unchanged.
                    AboutScreenKt.Body("A study aid for EMT students on an Android tablet. Gula turns your notes from a ride-out call or a practice scenario into a patient care report written in the ICHART format, and lets you practice your skills assessments out loud.", composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            14 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    AboutScreenKt.Body("If you have any suggestions, ideas, or features you want installed, let me know. I REALLY want to know about any bugs, no matter how minor, or even any inconveniences.", composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            15 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Emits seven `Feature` entries in a fixed order, and that order is the order
                    // shown on screen. The boolean argument is true only for the entries labelled
                    // "Library" and "Dictionary". The integer pair that follows differs between
                    // calls and is passed as written.
                    AboutScreenKt.Feature("Drafts", "Write a PCR from your notes. Not meant for real documentation: it's just a way to learn how to set up a report in the ICHART method. Gula asks about anything your notes leave out and never fills a gap itself.", false, composer, 6, 4)
                    AboutScreenKt.Feature("Skills", "Practice the medical and trauma assessments by talking or typing, scored against your school's skill sheets below.", false, composer, 54, 4)
                    AboutScreenKt.Feature("Library", "Read the textbook pages you've scanned, with search, bookmarks and notes, and simplified chapters as they're made.", true, composer, 438, 0)
                    AboutScreenKt.Feature("Scenarios", "Run practice patient scenarios with a student view, a proctor view and a timer. Only approved scenarios show for normal practice. Approved means it passed Gula's automatic checks, every textbook fact it uses was checked against the book in the Library, and you approved it. The built-in examples are never approved.", false, composer, 6, 4)
                    AboutScreenKt.Feature("Dictionary", "Your own abbreviations and words, so Gula reads your notes the way you write them.", true, composer, 438, 0)
                    AboutScreenKt.Feature("Style", "Learns your writing style from the reports you finish.", false, composer, 54, 4)
                    AboutScreenKt.Feature("Privacy", "Works fully offline: Gula has no internet permission. Your drafts, practice and notes are stored encrypted on the tablet; files you export are not.", false, composer, 6, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            16 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Row: textbook icon next to a column of textbook details
                    val rowModifier: Modifier = SpacerKt.padding_3ABfNKs(Modifier.Companion, 16.0f)
                    // Children of the row are spaced 14 apart and aligned to the top, so the icon
                    // lines up with the first line of text rather than with the column's centre.
                    val rowMeasurePolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(14.0f, true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())), Alignment.Companion.Top, composer, 54)
                    // The key hash, the current locals and the materialized modifier are read
                    // before `startReusableNode`, so they describe this position in the
                    // composition and not the node being opened.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val materializeModifier: Modifier = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    // Opens the row node. While `inserting` is true a new `LayoutNode` is created;
                    // otherwise the existing node is reused, so recomposition does not rebuild the
                    // layout tree.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The node's measure policy, resolved locals and key hash are set in this
                    // order, then `reconcile_impl` runs before the modifier is set; each set goes
                    // through `Updater`, which applies it to the current node.
                    Updater.set_impl(composer, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializeModifier, ComposeUiNode.SetModifier)
                    // The icon is fixed at 24 by 24 and tinted with the theme's primary colour,
                    // read from `LocalColorScheme` at this point in the composition.
                    IconKt.Icon_ww6aTOc_2(GulaIcons.Library, null, SizeKt.size_3ABfNKs(Modifier.Companion, 24.0f), (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, composer, 432, 0)
                    // The text column sits to the right of the icon, with 4 of space between its
                    // children and start alignment.
                    val columnMeasurePolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(4.0f, true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())), Alignment.Companion.Start, composer, 6)
                    val columnHashCode = composer.compositeKeyHashCode.hashCode()
                    val columnCompositionLocalScope: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val columnModifier: Modifier = AbsoluteAlignment.materializeModifier(composer, Modifier.Companion)
                    // This is the second node opened inside the row's node, so everything up to
                    // the first `end(true)` becomes a child of the column.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, columnCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                    // Sets the column's key hash through a helper rather than `set_impl`; it uses
                    // the hash read just before this node was opened.
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(columnHashCode, composer, ComposeUiNode.SetCompositeKeyHash, composer)
                    Updater.set_impl(composer, columnModifier, ComposeUiNode.SetModifier)
                    // Every text style and colour is read from `LocalTypography` or
                    // `LocalColorScheme` at the point of use, so a theme change recomposes with
                    // new values.
                    val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    TextKt.Text_Nvy7gAk("Textbook", null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 6, 0, 131066)
                    TextKt.Text_Nvy7gAk("Emergency Care and Transportation of the Sick and Injured, 12th edition", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer, 6, 0, 131070)
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk("American Academy of Orthopaedic Surgeons (AAOS)", null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 6, 0, 131066)
                    val noteStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    // Only this paragraph gets extra space, 4 above it through the padding call,
                    // which sets it apart from the three title lines.
                    TextKt.Text_Nvy7gAk("The Library shows the pages you've scanned. Simplified chapters and real scenarios will be made from it once full chapters are scanned. No textbook pages are built into Gula.", SpacerKt.`padding_qDBjuR0$default`(Modifier.Companion, 0.0f, 4.0f, 0.0f, 0.0f, 13), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 48, 0, 131068)
                    // The first `end(true)` closes the column and the second closes the row; the
                    // two must match the two `startReusableNode` calls, or later content would
                    // land inside the wrong node.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            17 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getClose(), "Close page", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            18 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back to assessments", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            19 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Build the send icon once and cache it
                    var imageVector: ImageVector? = TaskExecutor._send
                    if (imageVector == null) {
                        // The vector is 24 by 24 in both size and viewport, so path coordinates
                        // map one to one onto the icon.
                        val builder = ImageVector.Builder("AutoMirrored.Filled.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                        val solidColor = SolidColor(Color.Black)
                        val arrayList = ArrayList<PathNode>(32)
                        // The path traces an arrow: (2.01,21) to (23,12) to (2.01,3) to (2,10),
                        // then a relative step of (+15,+2) to (17,12), then (-15,+2) to (2,14),
                        // then closes back to the start.
                        arrayList.add(PathNode.MoveTo(2.01f, 21.0f))
                        arrayList.add(PathNode.LineTo(23.0f, 12.0f))
                        arrayList.add(PathNode.LineTo(2.01f, 3.0f))
                        arrayList.add(PathNode.LineTo(2.0f, 10.0f))
                        arrayList.add(PathNode.RelativeLineTo(15.0f, 2.0f))
                        arrayList.add(PathNode.RelativeLineTo(-15.0f, 2.0f))
                        arrayList.add(PathNode.Close)
                        // The whole path is filled with solid black; `Icon` then applies its own
                        // tint when the icon is drawn.
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, arrayList, solidColor, 14336)
                        imageVector = builder.build()
                        // The built vector is stored before it is drawn, so the next call takes
                        // the cached branch.
                        TaskExecutor._send = imageVector
                    }
                    IconKt.Icon_ww6aTOc_2(imageVector, "Send", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            20 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Checklist", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            21 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back to assessments", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            22 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            23 -> {
                val composer = first as GapComposer
                // Ids 23 and 28 forward to other screens with `updateChangedFlags(1)` and ignore
                // `second`, like id 0.
                CheatOnTestsScreenKt.CheatOnTestsScreen(Updater.updateChangedFlags(1), composer)
                unit
            }
            24 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("What you write", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            25 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This string is a hint that shows an example of the shorthand typed in the
                    // field labelled by id 24.
                    TextKt.Text_Nvy7gAk("e.g. c/p", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            26 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("What it means", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            27 -> {
                val composer = first as GapComposer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("standard wording, e.g. chest pain", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            28 -> {
                val composer = first as GapComposer
                DictionaryScreenKt.DictionaryScreen(Updater.updateChangedFlags(1), composer)
                unit
            }
            else -> {
                // Any id not listed above draws nothing. It still runs the same execute check and
                // skips the group when told to, then returns `Unit`.
                val composer = first as GapComposer
                val changed = second as Int
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}
