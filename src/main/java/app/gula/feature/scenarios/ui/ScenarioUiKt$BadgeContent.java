/*
 * Stores every argument of one ExportKt.ScenarioBadge_t6yy7ic call and replays that call when
 * invoked with a composer. This lets the badge be drawn again later with the same icon, label,
 * label colour, tint and modifier.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScenarioUiKt$BadgeContent implements Function2 {
    public final int $changed;
    public final byte $defaultMask;
    public final long $labelColor;
    public final Modifier $modifier;
    public final long $tint;
    public final ImageVector $icon;
    public final String $label;

    public ScenarioUiKt$BadgeContent(ImageVector icon, String label, long labelColor, long tint, Modifier modifier, int changed, int defaultMask) {
        this.$icon = icon;
        this.$label = label;
        this.$labelColor = labelColor;
        this.$tint = tint;
        this.$modifier = modifier;
        this.$changed = changed;
        // Only the low eight bits of defaultMask are kept. invoke hands this byte back unchanged
        // as the last argument of the badge call.
        this.$defaultMask = (byte) defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer composer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        ImageVector icon = this.$icon;
        String label = this.$label;
        long labelColor = this.$labelColor;
        long tint = this.$tint;
        // The flags come from the saved $changed with its lowest bit set, passed through
        // Updater.updateChangedFlags, rather than from changedArg.
        ExportKt.ScenarioBadge_t6yy7ic(icon, label, labelColor, tint, this.$modifier, composer, Updater.updateChangedFlags(this.$changed | 1), this.$defaultMask);
        return Unit.INSTANCE;
    }
}
