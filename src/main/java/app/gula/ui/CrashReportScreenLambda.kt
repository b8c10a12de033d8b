/*
 * Renders small Compose content blocks, each built from one captured string, behind a single
 * function object whose byte tag picks the block when it is invoked. A caller builds an instance
 * from a string and a tag, then passes it wherever a composable lambda taking a composer and
 * change flags is expected, and invoke switches on the tag. Tags 0 and 20 wrap a second instance
 * of this class, built with tag 8 or 21, in a SelectionContainer so that text can be selected.
 * Tags 1 and 17 build their column or row node by hand through the composer, and most of the other
 * tags show the string as plain text.
 */
package app.gula.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding_3ABfNKs
import androidx.compose.foundation.layout.padding_qDBjuR0
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.Typography
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontFamily

import app.gula.ui.assessment.Bullet
import app.gula.ui.assessment.SheetNoticeLine
import app.gula.ui.components.GulaIcons
import app.gula.ui.theme.NarrativeTextStyle

/**
 * Shared composable content blocks that each capture one string; [classId] selects which block runs.
 */
class CrashReportScreenLambda(
    private val text: String,
    private val classId: Byte
) : (GapComposer, Int) -> Unit {

    // The extra Int argument is ignored.
    constructor(text: String, ignored: Int, classId: Byte) : this(text, classId)

    /**
     * Every branch except tags 9 and 10 first asks the composer whether it must run. Both
     * arguments come from the low bits of changedFlags: for example 6 gives 6 and 3 = 2, so false
     * is passed, while 7 gives 3, so true is passed. A branch that does not run calls
     * skipToGroupEnd, so the composer moves past the group that branch would have written.
     */
    override operator fun invoke(composer: GapComposer, changedFlags: Int) {
        // The node setters and the LayoutNode constructor are read once up front, so the
        // hand-built layouts in tags 1 and 17 can hand them to createNode and the Updater calls.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val layoutNodeConstructor = LayoutNode.Constructor
        val companion = Modifier
        // s is the same string as text, and it is the name used by the wrapping, templated and
        // helper-call branches.
        val s = text

        // classId is widened with toInt before the match, so a negative byte or any value above 26
        // falls through to the else branch.
        when (classId.toInt()) {
            0 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // The inner instance carries the same string with tag 8, so that branch's
                    // monospace scrolling text sits inside the SelectionContainer.
                    // rememberComposableLambda with a fixed key keeps the wrapper lambda across
                    // recompositions instead of rebuilding it each time.
                    SelectionContainer(
                        null,
                        rememberComposableLambda(
                            -480234356,
                            CrashReportScreenLambda(s, 8),
                            composer,
                        ),
                        composer,
                        48,
                    )
                } else {
                    // A skipped branch must still move the composer past its group, so every skip
                    // path ends here or in an identical call.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // A column whose children stack from the top and hug the start edge.
                    val columnMeasurePolicy = columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Start,
                        composer,
                        0,
                    )
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    // startReusableNode opens the node group. On the first composition inserting
                    // is true and a new LayoutNode is created; later passes reuse the existing
                    // node. The Updater calls then push the measure policy, the composition
                    // locals, the key hash and the materialized modifier into that node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, currentCompositionLocalScope, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // The fixed "Contents" heading comes first and uses the default text style.
                    Text_Nvy7gAk(
                        "Contents", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 262142,
                    )
                    val s1: String? = text
                    if (s1 == null) {
                        // The two branches use different replace-group keys, so the composer
                        // treats a shown line and an absent line as different groups instead of
                        // mixing their slots.
                        composer.startReplaceGroup(-1309718287)
                    } else {
                        composer.startReplaceGroup(-1309718286)
                        // The string is drawn below the heading in the labelMedium style, tinted
                        // with onSurfaceVariant.
                        val labelMedium = (composer.consume(LocalTypography) as Typography).labelMedium
                        Text_Nvy7gAk(
                            s1, null,
                            (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium,
                            composer, 0, 0, 131066,
                        )
                    }
                    // end(false) closes the replace group, and end(true) then closes the node
                    // group opened by startReusableNode. The closes must mirror the opens in
                    // reverse order, or the composer's group structure goes out of step.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // Plain text in the default style. Tags 2 to 7, 11, 13 to 15, 18, 22, 24 to 26
                    // and the else branch all render exactly this.
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // bodySmall is copied with a monospace family, so every glyph has the same
                    // width and multi-line text keeps its columns aligned.
                    val textStyle = (composer.consume(LocalTypography) as Typography).bodySmall.copy(
                        fontFamily = FontFamily.Monospace
                    )
                    // verticalScroll is applied before the 16 padding, so the padding lies inside
                    // the scrolling area and moves with the text. rememberScrollState keeps the
                    // scroll offset across recompositions.
                    val verticalScroll = companion.verticalScroll(rememberScrollState(composer))
                    Text_Nvy7gAk(
                        text, verticalScroll.padding_3ABfNKs(16.0f),
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle,
                        composer, 0, 0, 131068,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                // Tags 9 and 10 pass the string straight to SheetNoticeLine or Bullet without
                // checking the skip flags. They pass updateChangedFlags(1) in place of the
                // incoming changedFlags.
                SheetNoticeLine(s, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            10 -> {
                Bullet(s, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            11 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // The string is embedded in a prompt, so "DELETE" is shown as "Type DELETE to
                    // confirm".
                    Text_Nvy7gAk(
                        "Type $s to confirm", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // Unlike the other plain-text branches, this call passes 1 as its twelfth
                    // argument and uses different trailing flag words.
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, null,
                        composer, 0, 27648, 237566,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // A row whose children are spaced 12 apart and packed against the start edge,
                    // all aligned to the top.
                    val rowMeasurePolicy = rowMeasurePolicy(
                        Arrangement.SpacedAligned(12.0f, true) { size, layoutDirection ->
                            Alignment.Start.align(0, size, layoutDirection)
                        },
                        Alignment.Top,
                        composer,
                        54,
                    )
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, currentCompositionLocalScope, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // The shield icon is sized 20 with a null content description and tinted
                    // onSurfaceVariant to match the text beside it.
                    val shieldIcon = GulaIcons.Shield
                    val iconTint = (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant
                    Icon_ww6aTOc_2(
                        shieldIcon,
                        null,
                        companion.size_3ABfNKs(20.0f),
                        iconTint,
                        composer,
                        432,
                        0,
                    )
                    val bodyMedium = (composer.consume(LocalTypography) as Typography).bodyMedium
                    // The fixed disclaimer is set in bodyMedium with onSurfaceVariant and does not
                    // use s.
                    Text_Nvy7gAk(
                        "Gula is a personal study aid for EMT school. It is not an official ePCR system and never submits reports anywhere. Enter official documentation through your school's or agency's approved process.",
                        null,
                        (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium,
                        composer, 0, 0, 131066,
                    )
                    // This closes the row node, so the version line below is emitted after the row
                    // rather than inside it.
                    composer.end(true)
                    // The version line is emitted only for a non-null string. Each branch opens
                    // its own keyed replace group and closes it before the branch ends.
                    if (s == null) {
                        composer.startReplaceGroup(1809021613)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1809021614)
                        val versionText = "Version $s"
                        val labelMedium = (composer.consume(LocalTypography) as Typography).labelMedium
                        val versionColor = (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant
                        // The 8 top padding separates the line from the row above; for example, s
                        // = "abc" shows "Version abc" in labelMedium.
                        Text_Nvy7gAk(
                            versionText,
                            companion.padding_qDBjuR0(0.0f, 8.0f, 0.0f, 0.0f),
                            versionColor,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium,
                            composer, 48, 0, 131064,
                        )
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // Only a zero-length string is replaced, so "" is shown as "(empty)", while "
                    // " is shown as it is.
                    val s2 = if (s.length == 0) "(empty)" else s
                    // The text uses NarrativeTextStyle with an explicit onSurface colour and is
                    // placed in a padded scrolling area set up like the one in tag 8.
                    val bodyStyle = NarrativeTextStyle
                    val onSurface = (composer.consume(LocalColorScheme) as ColorScheme).onSurface
                    val verticalScroll = companion.verticalScroll(rememberScrollState(composer))
                    Text_Nvy7gAk(
                        s2, verticalScroll.padding_3ABfNKs(16.0f), onSurface,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle,
                        composer, 0, 0, 131064,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // Tag 20 wraps a tag 21 instance in a SelectionContainer, following the same
                    // pattern as tag 0 with tag 8.
                    SelectionContainer(
                        null,
                        rememberComposableLambda(
                            1749599355,
                            CrashReportScreenLambda(s, 21),
                            composer,
                        ),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // Tag 21 uses the same style and scrolling padding as tag 19. It has no
                    // "(empty)" placeholder and no explicit colour, because 0L is passed in the
                    // colour slot.
                    val bodyStyle = NarrativeTextStyle
                    val verticalScroll = companion.verticalScroll(rememberScrollState(composer))
                    Text_Nvy7gAk(
                        text, verticalScroll.padding_3ABfNKs(16.0f),
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle,
                        composer, 0, 0, 131068,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    // The string is shown after a fixed prefix, so "bring gloves" becomes "Your
                    // notes say: bring gloves".
                    Text_Nvy7gAk(
                        "Your notes say: $s", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any tag not matched above, including negative bytes, lands here and shows the
                // string as plain text.
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 3 != 2)) {
                    Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
