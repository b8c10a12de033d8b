/*
 * Adapts a one-argument callback for a single scored criterion into a sheet edit. A Boolean
 * becomes a tick edit and a String becomes a rationale edit, both carrying the criterion's id, and
 * the edit is passed to onEdit.
 */
package app.gula.feature.scenarios.ui;

import app.gula.engine.scenarios.ScoredCriterion;
import app.gula.engine.scenarios.SheetScoreEdit$Rationale;
import app.gula.engine.scenarios.SheetScoreEdit$Tick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CriterionEditCallback implements Function1 {
    public final byte $r8$classId;
    public final Function1 onEdit;
    public final ScoredCriterion line;

    public CriterionEditCallback(Function1 function1, ScoredCriterion scoredCriterion, byte b) {
        this.$r8$classId = b;
        this.onEdit = function1;
        this.line = scoredCriterion;
    }

    @Override
    public final Object invoke(Object obj) {
        ScoredCriterion scoredCriterion = this.line;
        int i = this.$r8$classId;
        Function1 function1 = this.onEdit;
        // Selector 0 expects a Boolean and any other value expects a String, so an argument of the
        // wrong type fails the cast.
        switch (i) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                function1.invoke(new SheetScoreEdit$Tick(scoredCriterion.criterionId, booleanValue));
                break;
            default:
                String str = (String) obj;
                function1.invoke(new SheetScoreEdit$Rationale(scoredCriterion.criterionId, str));
                break;
        }
        return Unit.INSTANCE;
    }
}
