/*
 * Draws one of three fixed notices with a captured modifier when invoked: ExportKt.ExampleNotice,
 * ExportKt.FictionalLine or BrandKt.LibraryWorkInProgress, chosen by the variant byte.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import app.gula.ui.components.BrandKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScenarioUiKt$NoticeContent implements Function2 {
    // 0: example notice, 1: fictional line, otherwise work-in-progress notice
    public final byte $variant;
    public final Modifier $modifier;

    public ScenarioUiKt$NoticeContent(Modifier modifier, int changed, byte variant) {
        this.$variant = variant;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.$variant;
        Unit unit = Unit.INSTANCE;
        Modifier modifier = this.$modifier;
        GapComposer composer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        // Each branch passes the same modifier and updateChangedFlags(1). Bytes other than 0 and
        // 1, including negatives, get the work-in-progress notice.
        switch (variant) {
            case 0:
                ExportKt.ExampleNotice(modifier, composer, Updater.updateChangedFlags(1));
                return unit;
            case 1:
                ExportKt.FictionalLine(modifier, composer, Updater.updateChangedFlags(1));
                return unit;
            default:
                BrandKt.LibraryWorkInProgress(modifier, composer, Updater.updateChangedFlags(1));
                return unit;
        }
    }
}
