/*
 * Forwards one argument to a stored two-argument callback, with classId choosing how that argument
 * is unpacked. With 0 it reads a ResultRow and passes its page key and quote. Any other value
 * reads an AnimationScope. The callback's own result is dropped and Unit is returned either way.
 */
package app.gula.feature.library.ui;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.ArcSplineKt;
import androidx.compose.animation.core.TwoWayConverterImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LibrarySearchScreenKt$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Set once at construction and read on every invoke, so one instance only ever handles a
     * single input type.
     */
    public final byte $r8$classId;
    public final Function2 f$0;

    public LibrarySearchScreenKt$$ExternalSyntheticLambda0(Function2 function2, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = function2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                ResultRow resultRow = (ResultRow) p1;
                // A null row throws here, before the callback can be reached.
                resultRow.getClass();
                this.f$0.invoke(resultRow.pageKey, resultRow.quote);
                return unit;
            default:
                // The converter is read before p1 is cast, so it is ready for the velocity
                // conversion below.
                TwoWayConverterImpl twoWayConverterImpl = ArcSplineKt.FloatToVector;
                AnimationScope animationScope = (AnimationScope) p1;
                // Passes the current value and the velocity converted back from its vector form.
                this.f$0.invoke(animationScope.value$delegate.getValue(), twoWayConverterImpl.convertFromVector.invoke(animationScope.velocityVector));
                return unit;
        }
    }
}
