/*
 * Acts as one two-argument function object whose classId byte picks the behaviour on each call. Id
 * 0 turns a NoteTarget into a flat list for saving. Ids 1 to 28, and every other value, take the
 * first argument as the composer and the second as an Int of changed flags. Each such call then
 * draws one fixed text, one icon or a small column, or it skips the group. Three of the icons are
 * built as vectors on first use and kept in shared top-level fields for later calls, and the
 * instance holds no state beyond classId.
 */
package app.gula.feature.library.ui

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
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
import kotlin.math.MathKt
import kotlin.uuid.UuidKt

/**
 * Saver and composable lambdas of the reader screen; [classId] selects which one runs.
 * The composable ones skip their body when the composer reports nothing changed.
 */
class ReaderScreenExternalSyntheticLambda5(val classId: Byte) : Function2<Any?, Any?, Any?> {
    /**
     * Both arguments are cast to the types the chosen branch expects, so a wrong pair makes the
     * cast throw before anything is drawn. Every composable branch returns Unit, while branch 0
     * returns the list it built.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // The Byte widens to Int here; ids 0 to 28 have their own branch, and any other value,
        // negative ones included, falls through to the last branch.
        when (classId.toInt()) {
            0 -> {
                // Saves a note target as [block, annotationId, text], -1 standing for a missing value.
                val target = o1 as NoteTarget?
                return if (target == null) {
                    // A null target is saved as an empty list, not as three placeholder values.
                    emptyList<Any?>()
                } else {
                    // Block falls back to the Int -1 and annotationId to the Long -1L, so each
                    // slot keeps its own number type; a target with no block, annotationId 42 and
                    // text "x" is saved as [-1, 42, "x"].
                    UuidKt.listOf(target.block ?: -1, target.annotationId ?: -1L, target.text)
                }
            }
            1 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                // Only the low two bits of changed are read: bit 0 goes in as the first argument,
                // and whether the two bits differ from 2 goes in as the second. With changed 2 the
                // second argument is false, and with changed 0, 1 or 6 it is true. The body draws
                // only when shouldExecute returns true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The label is the only content given; every other style argument is passed as
                    // zero, null or false, and 6, 0 and the final Int go to Text as they are.
                    TextKt.Text_Nvy7gAk("This chapter", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 6, 0, 262142)
                } else {
                    // Skipping moves the composer past this group, so whatever it drew on the last
                    // pass stays in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This branch differs from branch 1 only in its label.
                    TextKt.Text_Nvy7gAk("Whole book", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The string after the image is the icon's content description, which
                    // accessibility services read; it is never drawn.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Simplified textbook", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The search glyph comes from a getter on MathKt, and only the description
                    // ties it to the current chapter.
                    IconKt.Icon_ww6aTOc_2(MathKt.getSearch(), "Search this chapter", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Unlike the neighbouring icons, this one is read as a property of the
                    // LibraryIcons object rather than through a getter.
                    IconKt.Icon_ww6aTOc_2(LibraryIcons.Contents, "Contents", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This is the same edit icon as in branch 10, so the description is the only
                    // thing that tells the two buttons apart.
                    IconKt.Icon_ww6aTOc_2(MathKt.getEdit(), "Add a note to this page", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Built once, then cached.
                    var vector = MathKt._keyboardArrowLeft
                    // A null field means no earlier call has built this icon; later calls skip the
                    // builder and reuse the stored vector.
                    if (vector == null) {
                        // The default size and the viewport are both 24 by 24, so path coordinates
                        // map one to one onto the icon. The true argument turns on auto-mirroring
                        // in right-to-left layouts, which branch 20 leaves off.
                        val builder = ImageVector.Builder("AutoMirrored.Filled.KeyboardArrowLeft",
                                24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                        val color = SolidColor(Color.Black)
                        val list = ArrayList<PathNode>(32)
                        // Traced point by point, the outline runs from 15.41,16.59 to 10.83,12,
                        // then to 15.41,7.41, 14,6, 8,12 and 14,18, and back to 15.41,16.59. That
                        // gives a closed chevron pointing left inside the 24-unit box.
                        list.add(PathNode.MoveTo(15.41f, 16.59f))
                        list.add(PathNode.LineTo(10.83f, 12.0f))
                        list.add(PathNode.RelativeLineTo(4.58f, -4.59f))
                        list.add(PathNode.LineTo(14.0f, 6.0f))
                        list.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
                        list.add(PathNode.RelativeLineTo(6.0f, 6.0f))
                        list.add(PathNode.RelativeLineTo(1.41f, -1.41f))
                        list.add(PathNode.Close)
                        // The nodes go in as one path filled with the black brush, and build then
                        // turns the builder into the finished vector.
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, list, color, 14336)
                        vector = builder.build()
                        // The result is stored in a top-level field, so later calls of this branch
                        // from any instance reuse it instead of rebuilding.
                        MathKt._keyboardArrowLeft = vector
                    }
                    // Both paths reach this call, so the icon is drawn whether the vector was just
                    // built or came from the field.
                    IconKt.Icon_ww6aTOc_2(vector, "Previous page", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Built once, then cached.
                    var vector = TaskExecutor._keyboardArrowRight
                    if (vector == null) {
                        // As with the left arrow, both the size and the viewport are 24 by 24, and
                        // auto-mirroring is on.
                        val builder = ImageVector.Builder("AutoMirrored.Filled.KeyboardArrowRight",
                                24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                        val color = SolidColor(Color.Black)
                        val list = ArrayList<PathNode>(32)
                        // This path mirrors the left arrow about x = 12, since 24 minus 15.41 is
                        // 8.59 and 24 minus 10.83 is 13.17. It runs 8.59,16.59 to 13.17,12, then
                        // 8.59,7.41, 10,6, 16,12 and 10,18, and back to 8.59,16.59.
                        list.add(PathNode.MoveTo(8.59f, 16.59f))
                        list.add(PathNode.LineTo(13.17f, 12.0f))
                        list.add(PathNode.LineTo(8.59f, 7.41f))
                        list.add(PathNode.LineTo(10.0f, 6.0f))
                        list.add(PathNode.RelativeLineTo(6.0f, 6.0f))
                        list.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
                        list.add(PathNode.RelativeLineTo(-1.41f, -1.41f))
                        list.add(PathNode.Close)
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, list, color, 14336)
                        vector = builder.build()
                        // This field is separate from the left arrow's, so each direction is built
                        // on its own first use.
                        TaskExecutor._keyboardArrowRight = vector
                    }
                    IconKt.Icon_ww6aTOc_2(vector, "Next page", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(MathKt.getEdit(), "Edit note", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 11, 17 and 28 share this delete icon and differ only in their
                    // descriptions.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getDelete(), "Delete", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The label is the only content given, as in the other text branches.
                    TextKt.Text_Nvy7gAk("This paragraph", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 13, 14 and 15 each supply one fixed label and nothing else.
                    TextKt.Text_Nvy7gAk("Go to page", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Printed page", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("PDF page", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 16 and 19 draw the short labels Name and Area with default styling.
                    TextKt.Text_Nvy7gAk("Name", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getDelete(), "Remove question", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 18, 21 and 22 draw the same close icon, and only the description
                    // separates the three remove buttons.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getClose(), "Remove step", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Area", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Built once, then cached.
                    var vector = TaskExecutor._arrowDropDown
                    if (vector == null) {
                        // Auto-mirroring is false here, unlike on the two arrows, so the triangle
                        // keeps its shape in right-to-left layouts.
                        val builder = ImageVector.Builder("Filled.ArrowDropDown", 24.0f, 24.0f,
                                24.0f, 24.0f, 0L, 0, false, 96)
                        val color = SolidColor(Color.Black)
                        val list = ArrayList<PathNode>(32)
                        // From 7,10 the path goes to 12,15 and then to 17,10 before closing,
                        // giving a downward triangle 10 units wide and 5 units tall.
                        list.add(PathNode.MoveTo(7.0f, 10.0f))
                        list.add(PathNode.RelativeLineTo(5.0f, 5.0f))
                        list.add(PathNode.RelativeLineTo(5.0f, -5.0f))
                        list.add(PathNode.Close)
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, list, color, 14336)
                        vector = builder.build()
                        TaskExecutor._arrowDropDown = vector
                    }
                    // This draws the cached vector whether it was just built or stored earlier.
                    IconKt.Icon_ww6aTOc_2(vector, "Choose an area", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getClose(), "Remove reference", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getClose(), "Remove skills step", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 23 to 26 draw single labels in the same way as branch 1.
                    TextKt.Text_Nvy7gAk("Cite a textbook passage", null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Search the textbook", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Link a skills-sheet step", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Export", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A column with 8dp spacing holding the export hint.
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(8.0f,
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())),
                            Alignment.Companion.Start, composer, 6)
                    // The key hash, the local scope and the materialized modifier are all read
                    // before the node starts, and the updater calls below write them into it.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer,
                            Modifier.Companion)
                    // The layout node opened here stays open until composer.end(true) after the
                    // text, so the Text is emitted as the column's child.
                    composer.startReusableNode()
                    // On first composition a new LayoutNode is created; on later passes the
                    // existing node is taken up again and kept.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // These setters copy the measure policy, the locals and the key hash into the
                    // node, and reconcile runs after them and before the modifier is set.
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    // This hint takes bodyMedium from the current Typography, read through
                    // LocalTypography, while the other text branches pass no style.
                    TextKt.Text_Nvy7gAk("Save as a PDF to print it, or as a text file.", null, 0L, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, composer, 6,
                            0, 131070)
                    // This closes the node opened by startReusableNode; the two calls must stay
                    // paired so the composer's groups balance.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A third use of the delete icon, told apart from branches 11 and 17 only by
                    // its description.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getDelete(), "Delete this run", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This branch is reached for classId 29 and above, or below 0, and draws the
                // search hint text.
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Search titles, dispatch, complaints, categories", null, 0L, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
