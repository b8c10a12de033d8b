/*
 * Captures a step row's step, mark, editable flag, toggle callback and changed flags so that
 * StepRow can be run again from a two-argument composer call.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;

import app.gula.engine.scenarios.ScoredStep;
import app.gula.engine.scenarios.StepMark;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StepRowContent implements Function2 {
    public final ScoredStep step;
    public final StepMark mark;
    public final boolean editable;
    public final Function1 onToggle;
    public final int $$changed;

    public StepRowContent(ScoredStep scoredStep, StepMark stepMark, boolean z, Function1 function1, int i) {
        this.step = scoredStep;
        this.mark = stepMark;
        this.editable = z;
        this.onToggle = function1;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((GapComposer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(GapComposer gapComposer, int i) {
        // The int argument is not read; the flags come from the stored $$changed with bit 0 set
        // before updateChangedFlags, so for example 4 becomes 5.
        ExportKt.StepRow(this.step, this.mark, this.editable, this.onToggle, gapComposer, Updater.updateChangedFlags(this.$$changed | 1));
    }
}
