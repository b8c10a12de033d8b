/*
 * Relays a two-argument composer call (composer, Integer) to one of three composables, chosen by
 * $r8$classId, using six untyped slots whose meaning depends on that selector. Case 0 passes a
 * column scope, scored sheet, score, totals, skills sheet and edit callback to SheetScoreBody.
 * Case 1 passes a modifier, two arrangements, an alignment, an overflow and content to FlowRow.
 * Otherwise the receiver is a composable lambda invoked with the remaining slots. In all three
 * branches the stored changed flags are adjusted and forwarded along with the composer.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.foundation.layout.Arrangement$Horizontal;
import androidx.compose.foundation.layout.Arrangement$Vertical;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.BiasAlignment$Vertical;
import androidx.compose.ui.Modifier;

import app.gula.engine.contracts.SkillsSheet;
import app.gula.engine.scenarios.ScoredSheet;
import app.gula.engine.scenarios.SheetScore;
import app.gula.engine.scenarios.SheetTotals;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SheetScoreCardRelay implements Function2 {
    // 0: sheet score body, 1: flow row, otherwise: composable lambda call
    public final byte $r8$classId;
    public final Object receiver;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Changed flags captured at construction; each branch sets bit 0 on them before forwarding.
     */
    public final int changed;

    /**
     * Fixes the selector at 2, so this instance always takes the default branch, where second is
     * read as a Boolean.
     */
    public SheetScoreCardRelay(ComposableLambdaImpl composableLambda, Object obj, Boolean bool, Object obj2, Object obj3, Object obj4, int i) {
        this.$r8$classId = 2;
        this.receiver = composableLambda;
        this.first = obj;
        this.second = bool;
        this.third = obj2;
        this.fourth = obj3;
        this.fifth = obj4;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.$r8$classId;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object first = this.first;
        Unit unit = Unit.INSTANCE;
        int i = this.changed;
        Object second = this.second;
        Object receiver = this.receiver;
        switch (classId) {
            case 0: {
                ColumnScopeInstance columnScope = (ColumnScopeInstance) receiver;
                ScoredSheet scoredSheet = (ScoredSheet) first;
                SheetScore sheetScore = (SheetScore) second;
                SheetTotals sheetTotals = (SheetTotals) third;
                SkillsSheet skillsSheet = (SkillsSheet) fourth;
                Function1 onEdit = (Function1) fifth;
                GapComposer gapComposer = (GapComposer) obj;
                ((Integer) obj2).getClass();
                // Here bit 0 is ORed in before updateChangedFlags, as in case 1; for example, 4
                // becomes 5.
                ExportKt.SheetScoreBody(columnScope, scoredSheet, sheetScore, sheetTotals, skillsSheet, onEdit, gapComposer, Updater.updateChangedFlags(i | 1));
                return unit;
            }
            case 1: {
                Modifier modifier = (Modifier) receiver;
                Arrangement$Horizontal horizontalArrangement = (Arrangement$Horizontal) first;
                Arrangement$Vertical verticalArrangement = (Arrangement$Vertical) second;
                BiasAlignment$Vertical verticalAlignment = (BiasAlignment$Vertical) third;
                FlowRowOverflow overflow = (FlowRowOverflow) fourth;
                ComposableLambdaImpl content = (ComposableLambdaImpl) fifth;
                GapComposer gapComposer = (GapComposer) obj;
                ((Integer) obj2).getClass();
                SpacerKt.FlowRow(modifier, horizontalArrangement, verticalArrangement, verticalAlignment, overflow, content, gapComposer, Updater.updateChangedFlags(i | 1));
                return unit;
            }
            default: {
                ComposableLambdaImpl composableLambda = (ComposableLambdaImpl) receiver;
                Boolean bool = (Boolean) second;
                GapComposer gapComposer = (GapComposer) obj;
                ((Integer) obj2).getClass();
                // Unlike cases 0 and 1, bit 0 is ORed in after updateChangedFlags rather than
                // before.
                int flags = Updater.updateChangedFlags(i) | 1;
                // first, third, fourth and fifth are passed without a cast, so only the lambda
                // checks their types.
                composableLambda.invoke(this.first, bool, this.third, this.fourth, this.fifth, gapComposer, flags);
                return unit;
            }
        }
    }

    /**
     * General constructor: the caller supplies the selector byte, and fifth must be a Function so
     * it can serve as onEdit or content.
     */
    public SheetScoreCardRelay(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Function function, int i, byte b) {
        this.$r8$classId = b;
        this.receiver = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
        this.fourth = obj5;
        this.fifth = function;
        this.changed = i;
    }
}
