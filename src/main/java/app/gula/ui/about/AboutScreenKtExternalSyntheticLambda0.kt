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
