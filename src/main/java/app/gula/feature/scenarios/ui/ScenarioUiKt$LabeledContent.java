/*
 * Wraps one of two composable calls behind a single Function2, selected by which constructor built
 * the object. The first is a label-and-value line through ExportKt.LabeledLine; the second is a
 * context menu column through ContextMenuUiKt.ContextMenuColumnBuilder. The shared $label and
 * $value fields hold Strings for the line, and the colours and builder function for the column.
 * invoke casts them back according to $variant.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScenarioUiKt$LabeledContent implements Function2 {
    // 0: labeled line, otherwise context menu column
    public final byte $variant;
    /**
     * Holds a String label in variant 0 and a ContextMenuColors in variant 1. The casts in invoke
     * rely on each constructor keeping this field consistent with $variant.
     */
    public final Object $label;
    public final Modifier $modifier;
    // Changed flags for the labeled line, default mask for the context menu column
    public final byte $flags;
    public final Object $value;

    public ScenarioUiKt$LabeledContent(Modifier modifier, ContextMenuColors contextMenuColors, Function1 function1, int changed, int defaultMask) {
        this.$variant = 1;
        this.$modifier = modifier;
        this.$label = contextMenuColors;
        this.$value = function1;
        // The default mask is truncated to a byte and later passed as the last argument of the
        // column builder.
        this.$flags = (byte) defaultMask;
    }

    public ScenarioUiKt$LabeledContent(String label, String value, Modifier modifier, int changed) {
        this.$variant = 0;
        this.$label = label;
        this.$value = value;
        this.$modifier = modifier;
        this.$flags = (byte) changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte variant = this.$variant;
        Unit unit = Unit.INSTANCE;
        Object value = this.$value;
        Object label = this.$label;
        switch (variant) {
            case 0: {
                String labelText = (String) label;
                String valueText = (String) value;
                GapComposer composer = (GapComposer) composerArg;
                ((Number) changedArg).intValue();
                // The stored changed flags get their lowest bit set before going through
                // updateChangedFlags.
                ExportKt.LabeledLine(labelText, valueText, this.$modifier, composer, Updater.updateChangedFlags(this.$flags | 1));
                return unit;
            }
            default: {
                ContextMenuColors contextMenuColors = (ContextMenuColors) label;
                Function1 function1 = (Function1) value;
                GapComposer composer = (GapComposer) composerArg;
                ((Number) changedArg).intValue();
                // The column call always uses updateChangedFlags(1) for its flags, and the saved
                // byte serves only as the default mask.
                ContextMenuUiKt.ContextMenuColumnBuilder(this.$modifier, contextMenuColors, function1, composer, Updater.updateChangedFlags(1), this.$flags);
                return unit;
            }
        }
    }
}
