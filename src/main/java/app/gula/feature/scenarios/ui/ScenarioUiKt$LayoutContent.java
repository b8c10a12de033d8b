/*
 * Defers one of three layout wrappers around a captured ComposableLambdaImpl until invoked with a
 * composer. Variant 0 uses ExportKt.BadgeRow, variant 1 uses SimpleLayoutKt.SelectionContainer,
 * and any other value uses SimpleLayoutKt.SimpleLayout. The modifier and content lambda are passed
 * straight through to whichever wrapper is chosen.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.foundation.text.selection.SimpleLayoutKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScenarioUiKt$LayoutContent implements Function2 {
    // 0: badge row, 1: selection container, otherwise simple layout
    public final byte $variant;
    public final Modifier $modifier;
    public final ComposableLambdaImpl $content;

    public ScenarioUiKt$LayoutContent(Modifier modifier, ComposableLambdaImpl composableLambdaImpl, int changed, byte variant) {
        // The byte comes straight from the caller; any value other than 0 or 1, negatives
        // included, selects SimpleLayout.
        this.$variant = variant;
        this.$modifier = modifier;
        this.$content = composableLambdaImpl;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.$variant;
        Unit unit = Unit.INSTANCE;
        ComposableLambdaImpl composableLambdaImpl = this.$content;
        Modifier modifier = this.$modifier;
        GapComposer composer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        // All three branches pass the same constant 49 through updateChangedFlags, so the flags
        // depend on neither the variant nor changedArg.
        switch (variant) {
            case 0:
                ExportKt.BadgeRow(modifier, composableLambdaImpl, composer, Updater.updateChangedFlags(49));
                return unit;
            case 1:
                SimpleLayoutKt.SelectionContainer(modifier, composableLambdaImpl, composer, Updater.updateChangedFlags(49));
                return unit;
            default:
                SimpleLayoutKt.SimpleLayout(modifier, composableLambdaImpl, composer, Updater.updateChangedFlags(49));
                return unit;
        }
    }
}
