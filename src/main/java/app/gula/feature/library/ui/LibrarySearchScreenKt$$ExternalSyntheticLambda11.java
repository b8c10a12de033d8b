/*
 * Draws one of two lazy-list items from a search state, chosen by classId: 0 shows an information
 * notice that nothing was found, and any other value shows a page count label. Both branches first
 * read the composer flags. They then either run their body or call skipToGroupEnd, which keeps the
 * output already drawn for that group.
 */
package app.gula.feature.library.ui;

import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.GapComposer;

import app.gula.MainActivity$$ExternalSyntheticOutline1;
import app.gula.ui.components.BrandKt;
import app.gula.ui.components.NoticeKind;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class LibrarySearchScreenKt$$ExternalSyntheticLambda11 implements Function3 {
    public final byte $r8$classId;
    /**
     * Read only inside invoke, so each call shows the state captured when the instance was made.
     */
    public final SearchUiState f$0;

    public LibrarySearchScreenKt$$ExternalSyntheticLambda11(SearchUiState searchUiState, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = searchUiState;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        boolean shouldExecute;
        boolean shouldExecute2;
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                LazyItemScopeImpl lazyItemScopeImpl = (LazyItemScopeImpl) p1;
                GapComposer gapComposer = (GapComposer) p2;
                int intValue = ((Integer) p3).intValue();
                lazyItemScopeImpl.getClass();
                // The body may be skipped only when flags & 17 is exactly 16: flags of 16 give
                // false and allow a skip, while 17 gives true and forces a run. Bit 0 is also
                // handed to shouldExecute on the next line.
                if ((intValue & 17) != 16) {
                    shouldExecute2 = true;
                } else {
                    shouldExecute2 = false;
                }
                if (gapComposer.shouldExecute(intValue & 1, shouldExecute2)) {
                    // This notice is built in LibrarySearchScreen.kt's LibrarySearchContent.
                    NoticeKind noticeKind = NoticeKind.INFO;
                    SearchUiState searchUiState = this.f$0;
                    // When missingPages is above zero, the notice gets a detail line built from
                    // the count and the sentence; for example, 3 gives a detail about three pages.
                    // At zero or below, the detail argument is null and only the headline is
                    // shown.
                    int missingPages = searchUiState.missingPages;
                    BrandKt.Notice(noticeKind, "Nothing found in the imported pages.", null, missingPages > 0 ? MainActivity$$ExternalSyntheticOutline1.m(missingPages, " pages of the book aren't scanned yet, so it may be on one of those.") : null, null, gapComposer, 54, 20);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            default:
                LazyItemScopeImpl lazyItemScopeImpl2 = (LazyItemScopeImpl) p1;
                GapComposer gapComposer2 = (GapComposer) p2;
                int intValue2 = ((Integer) p3).intValue();
                lazyItemScopeImpl2.getClass();
                if ((intValue2 & 17) != 16) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                if (gapComposer2.shouldExecute(intValue2 & 1, shouldExecute)) {
                    // The label is formed from the size of results and " page(s)", so 4 results
                    // give a label for 4 pages. It is styled with labelLarge from the typography
                    // provided to the composition.
                    TextKt.Text_Nvy7gAk(MainActivity$$ExternalSyntheticOutline1.m(this.f$0.results.size(), " page(s)"), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) gapComposer2.consume(TypographyKt.LocalTypography)).labelLarge, gapComposer2, 0, 0, 131070);
                } else {
                    gapComposer2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
