/*
 * Turns a tap into one search action, with classId choosing which. 0 sets EXACT mode, 1 sets SMART
 * mode, 2 sends false to onWholeBook, and any other value sends true. The filter chips in
 * LibrarySearchScreenKt$$ExternalSyntheticLambda3 create one instance for each id from 0 to 3.
 */
package app.gula.feature.library.ui;

import app.gula.engine.library.search.SearchMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LibrarySearchScreenKt$$ExternalSyntheticLambda17 implements Function0 {
    public final byte $r8$classId;
    public final SearchActions f$0;

    public LibrarySearchScreenKt$$ExternalSyntheticLambda17(SearchActions searchActions, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = searchActions;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                ((Function1) this.f$0.onMode).invoke(SearchMode.EXACT);
                return unit;
            case 1:
                ((Function1) this.f$0.onMode).invoke(SearchMode.SMART);
                return unit;
            case 2:
                ((Function1) this.f$0.onWholeBook).invoke(Boolean.FALSE);
                return unit;
            // The default also covers 3 and any unexpected id, so any id above 2 acts as a request
            // for the whole book.
            default:
                ((Function1) this.f$0.onWholeBook).invoke(Boolean.TRUE);
                return unit;
        }
    }
}
