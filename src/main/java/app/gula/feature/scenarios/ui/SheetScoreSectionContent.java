/*
 * Captures the arguments of SheetScoreSection so it can be called again as a two-argument composer
 * function. Each call forwards the stored score, sheet, flags, label, callback and modifier
 * together with the new composer.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import app.gula.engine.contracts.SkillsSheet;
import app.gula.engine.scenarios.SheetScore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SheetScoreSectionContent implements Function2 {
    public final SheetScore sheetScore;
    public final SkillsSheet sheet;
    public final boolean unreadable;
    public final boolean inSync;
    public final String sheetLabel;
    public final Function1 onEdit;
    public final Modifier $modifier;

    public SheetScoreSectionContent(SheetScore sheetScore, SkillsSheet skillsSheet, boolean z, boolean z2, String str, Function1 function1, Modifier modifier, int i) {
        this.sheetScore = sheetScore;
        this.sheet = skillsSheet;
        this.unreadable = z;
        this.inSync = z2;
        this.sheetLabel = str;
        this.onEdit = function1;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((GapComposer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The forwarded flags come from updateChangedFlags(1), independent of the int argument, so the
     * composer is the only value that varies between calls.
     */
    public final void invoke(GapComposer gapComposer, int i) {
        ExportKt.SheetScoreSection(this.sheetScore, this.sheet, this.unreadable, this.inSync, this.sheetLabel, this.onEdit, this.$modifier, gapComposer, Updater.updateChangedFlags(1));
    }
}
