/*
 * Draws the badge for a captured TrustLevel with a captured modifier when invoked. It uses
 * ExportKt.SheetTrustBadge for variant 0 and ExportKt.PageTrustBadge for any other byte.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import app.gula.engine.contracts.TrustLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScenarioUiKt$TrustBadgeContent implements Function2 {
    // 0: sheet badge, otherwise page badge
    public final byte $variant;
    public final Modifier $modifier;
    public final TrustLevel $trust;

    public ScenarioUiKt$TrustBadgeContent(TrustLevel trustLevel, Modifier modifier, int changed, byte variant) {
        this.$variant = variant;
        this.$trust = trustLevel;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.$variant;
        Unit unit = Unit.INSTANCE;
        Modifier modifier = this.$modifier;
        TrustLevel trustLevel = this.$trust;
        GapComposer composer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        // Both calls receive the same trust level, the same modifier and flags from
        // updateChangedFlags(1); only the badge composable differs.
        switch (variant) {
            case 0:
                ExportKt.SheetTrustBadge(trustLevel, modifier, composer, Updater.updateChangedFlags(1));
                return unit;
            default:
                ExportKt.PageTrustBadge(trustLevel, modifier, composer, Updater.updateChangedFlags(1));
                return unit;
        }
    }
}
