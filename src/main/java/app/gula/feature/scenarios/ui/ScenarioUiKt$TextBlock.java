/*
 * Renders a title with an optional subtitle in one of two layouts chosen by the variant byte.
 * Variant 0 emits its own column layout node in the composer. It writes the measure policy,
 * composition locals, key hash and modifier into that node, then adds the title and, when present,
 * a themed subtitle before closing the node. Any other variant merges both strings into one plain
 * text line.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.TextStyle;

import app.gula.MainActivity$$ExternalSyntheticOutline1;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScenarioUiKt$TextBlock implements Function2 {
    // 0: text with an optional subtitle below it; otherwise a single "subtitle · text" line
    public final byte $variant;
    public final String $subtitle;
    public final String $text;

    public ScenarioUiKt$TextBlock(String text, String subtitle, byte variant) {
        this.$variant = variant;
        this.$text = text;
        this.$subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.$variant;
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0: {
                GapComposer gapComposer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (gapComposer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Top arrangement with Start alignment places the title above the subtitle,
                    // both flush to the start edge.
                    ColumnMeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment$Companion.Start, gapComposer, 0);
                    // The composer's compositeKeyHashCode is a long; Long.hashCode folds it into
                    // the int value that SetCompositeKeyHash stores on the node.
                    int hashCodeOfKey = Long.hashCode(gapComposer.compositeKeyHashCode);
                    PersistentCompositionLocalHashMap currentCompositionLocalMap = gapComposer.currentCompositionLocalScope();
                    Modifier materializeModifier = AbsoluteAlignment.materializeModifier(gapComposer, Modifier$Companion.$$INSTANCE);
                    ComposeUiNode.Companion.getClass();
                    // startReusableNode must come before createNode or useNode, and every set_impl
                    // below writes into that node, so this order cannot be changed.
                    gapComposer.startReusableNode();
                    // While inserting, a new LayoutNode is built from LayoutNode.Constructor. On
                    // later passes the existing node is reused and the setters below update it.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor);
                    } else {
                        gapComposer.useNode();
                    }
                    Updater.set_impl(gapComposer, columnMeasurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(gapComposer, currentCompositionLocalMap, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    Updater.set_impl(gapComposer, hashCodeOfKey, ComposeUiNode$Companion.SetCompositeKeyHash);
                    // reconcile_impl sits between the key hash and the modifier setters; new
                    // setters must keep that position relative to it.
                    Updater.reconcile_impl(gapComposer);
                    Updater.set_impl(gapComposer, materializeModifier, ComposeUiNode$Companion.SetModifier);
                    // The title uses default style and colour.
                    TextKt.Text_Nvy7gAk(this.$text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, null, gapComposer, 0, 24576, 245758);
                    String subtitle = this.$subtitle;
                    // Each branch opens a replace group with its own key. Switching between a
                    // present and a missing subtitle therefore replaces the group's contents
                    // instead of matching them against the other branch.
                    if (subtitle != null) {
                        gapComposer.startReplaceGroup(-1319755337);
                        TextStyle labelMedium = ((Typography) gapComposer.consume(TypographyKt.LocalTypography)).labelMedium;
                        ColorScheme colorScheme = (ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme);
                        // Colour and style are read from the composition locals, so the subtitle
                        // follows the current theme's onSurfaceVariant colour and labelMedium
                        // style.
                        TextKt.Text_Nvy7gAk(subtitle, null, colorScheme.onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, labelMedium, gapComposer, 0, 24576, 114682);
                    } else {
                        gapComposer.startReplaceGroup(-1319634251);
                    }
                    // The first end closes the replace group opened in either branch. The second,
                    // with true, closes the reusable node started above. Both are needed on the
                    // executing path, and the skip path calls neither.
                    gapComposer.end(false);
                    gapComposer.end(true);
                    break;
                } else {
                    gapComposer.skipToGroupEnd();
                    break;
                }
            }
            default: {
                GapComposer gapComposer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (gapComposer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    String text = this.$text;
                    String subtitle = this.$subtitle;
                    // Example: subtitle "Week 2" and text "Airway" give "Week 2 · Airway"; a null
                    // text leaves only the subtitle.
                    String line = text != null ? MainActivity$$ExternalSyntheticOutline1.concat(subtitle, " · ", text) : subtitle;
                    TextKt.Text_Nvy7gAk(line, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                    break;
                } else {
                    gapComposer.skipToGroupEnd();
                    break;
                }
            }
        }
        // Both variants break to this point, so every path, drawn or skipped, returns Unit.
        return unit;
    }
}
