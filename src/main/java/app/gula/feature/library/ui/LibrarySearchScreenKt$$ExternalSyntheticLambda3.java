/*
 * Builds the search screen's scrolling body in three nested pieces chosen by classId. 0 fills the
 * given padding with a lazy column whose content comes from a remembered builder. 2 is a list item
 * that lays out a flow row, and 1 is that row's content: the mode and scope filter chips. Branch 2
 * passes its state, actions and showScopeChips flag unchanged to the classId 1 instance it
 * creates. Every branch first checks the composer flags to see whether it may skip. Each callback
 * is kept in a remembered slot and rebuilt only when its inputs change.
 */
package app.gula.feature.library.ui;

import androidx.compose.foundation.layout.Arrangement$SpacedAligned;
import androidx.compose.foundation.layout.FlowRowScopeInstance;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0;
import androidx.navigation.compose.DialogHostKt$$ExternalSyntheticLambda3;

import app.gula.engine.library.search.SearchMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.math.MathKt;

public final class LibrarySearchScreenKt$$ExternalSyntheticLambda3 implements Function3 {
    /**
     * Set at construction; selects the branch that invoke runs.
     */
    public final byte $r8$classId;
    public final SearchUiState f$0;
    public final SearchActions f$1;
    /**
     * Decides whether the chapter and whole-book chips appear, and is one of the inputs that
     * trigger rebuilding the list builder.
     */
    public final boolean f$2;

    public LibrarySearchScreenKt$$ExternalSyntheticLambda3(SearchUiState searchUiState, SearchActions searchActions, boolean showScopeChips, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = searchUiState;
        this.f$1 = searchActions;
        this.f$2 = showScopeChips;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        boolean shouldExecute;
        boolean shouldExecute2;
        boolean shouldExecute3;
        int paddingChanged;
        // rememberedValue returns this marker for a slot never filled, so comparing against it
        // creates each callback on the first pass.
        NeverEqualPolicy neverEqualPolicy = Composer$Companion.Empty;
        Unit unit = Unit.INSTANCE;
        boolean showScopeChips = this.f$2;
        final SearchActions searchActions = this.f$1;
        final SearchUiState searchUiState = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                PaddingValues paddingValues = (PaddingValues) p1;
                GapComposer gapComposer = (GapComposer) p2;
                int intValue = ((Integer) p3).intValue();
                paddingValues.getClass();
                // When bits 1 and 2 are both clear, the caller has not said whether the padding
                // changed. The composer is asked, and 4 (changed) or 2 (same) is merged in. For
                // example, flags 16 with unchanged padding become 18.
                if ((intValue & 6) == 0) {
                    if (gapComposer.changed(paddingValues)) {
                        paddingChanged = 4;
                    } else {
                        paddingChanged = 2;
                    }
                    intValue |= paddingChanged;
                }
                // A skip is possible only when flags & 19 is exactly 18. The 18 from the example
                // above gives false, while 20 (padding changed) gives true.
                if ((intValue & 19) != 18) {
                    shouldExecute3 = true;
                } else {
                    shouldExecute3 = false;
                }
                if (gapComposer.shouldExecute(intValue & 1, shouldExecute3)) {
                    // The column fills the whole available size, inset by the incoming padding.
                    // Its content gets 32 at start and end, 16 at top and bottom, and 12 between
                    // items.
                    Modifier modifier = SpacerKt.padding(SizeKt.FillWholeMaxSize, paddingValues);
                    PaddingValuesImpl paddingValuesImpl = new PaddingValuesImpl(32.0F, 16.0F, 32.0F, 16.0F);
                    Arrangement$SpacedAligned spacedBy = new Arrangement$SpacedAligned(12.0F, true, new ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0((byte) 3));
                    // The non-short-circuit | runs all three change checks on every pass, so the
                    // composer reads the same sequence of slots each time. The builder is replaced
                    // when any of the three inputs differs.
                    boolean changedInputs = gapComposer.changedInstance(searchUiState) | gapComposer.changed(searchActions) | gapComposer.changed(showScopeChips);
                    Object rememberedValue = gapComposer.rememberedValue();
                    if (changedInputs || rememberedValue == neverEqualPolicy) {
                        rememberedValue = new DialogHostKt$$ExternalSyntheticLambda3(searchUiState, searchActions, showScopeChips);
                        gapComposer.updateRememberedValue(rememberedValue);
                    }
                    // The remembered builder becomes the column's content; a new one is made only
                    // on the first pass or after an input change.
                    MathKt.LazyColumn(24960, 490, null, null, spacedBy, paddingValuesImpl, null, gapComposer, null, modifier, (Function1) rememberedValue, false);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            case 1:
                FlowRowScopeInstance flowRowScopeInstance = (FlowRowScopeInstance) p1;
                GapComposer gapComposer2 = (GapComposer) p2;
                int intValue2 = ((Integer) p3).intValue();
                flowRowScopeInstance.getClass();
                if ((intValue2 & 17) != 16) {
                    shouldExecute2 = true;
                } else {
                    shouldExecute2 = false;
                }
                if (gapComposer2.shouldExecute(intValue2 & 1, shouldExecute2)) {
                    // chapterId is read once here, and both scope chips below depend on it.
                    SearchMode searchMode = searchUiState.mode;
                    String chapterId = searchUiState.chapterId;
                    boolean exactSelected = searchMode == SearchMode.EXACT;
                    // Each chip repeats this remember pattern, and the composer matches remembered
                    // slots by call order. The four chip blocks must therefore keep their order,
                    // or a chip would receive another chip's callback.
                    boolean changed = gapComposer2.changed(searchActions);
                    Object rememberedValue2 = gapComposer2.rememberedValue();
                    if (changed || rememberedValue2 == neverEqualPolicy) {
                        rememberedValue2 = new LibrarySearchScreenKt$$ExternalSyntheticLambda17(searchActions, (byte) 0);
                        gapComposer2.updateRememberedValue(rememberedValue2);
                    }
                    // The EXACT chip is selected only when the mode is EXACT, and tapping it runs
                    // the classId 0 action.
                    ChipKt.FilterChip(exactSelected, (Function0) rememberedValue2, PageViewKt._lambda$_1384708135, null, false, null, null, null, null, null, gapComposer2, 384, 4088);
                    // The mode is read again from the state rather than reused, with the same
                    // result.
                    boolean smartSelected = searchUiState.mode == SearchMode.SMART;
                    boolean changed2 = gapComposer2.changed(searchActions);
                    Object rememberedValue3 = gapComposer2.rememberedValue();
                    if (changed2 || rememberedValue3 == neverEqualPolicy) {
                        rememberedValue3 = new LibrarySearchScreenKt$$ExternalSyntheticLambda17(searchActions, (byte) 1);
                        gapComposer2.updateRememberedValue(rememberedValue3);
                    }
                    ChipKt.FilterChip(smartSelected, (Function0) rememberedValue3, PageViewKt._lambda$_1711262014, null, false, null, null, null, null, null, gapComposer2, 384, 4088);
                    // Chapter / whole-book scope chips are only shown when requested.
                    if (showScopeChips) {
                        // The two branches open groups with different keys, and each closes its
                        // own. Turning showScopeChips on or off therefore replaces the chip slots
                        // instead of reading them out of place.
                        gapComposer2.startReplaceGroup(647277052);
                        // Exactly one scope chip is ever selected: the chapter chip when chapterId
                        // is set, and the whole-book chip when it is null. Tapping the chapter
                        // chip sends false to onWholeBook, and tapping the whole-book chip sends
                        // true.
                        boolean chapterSelected = chapterId != null;
                        boolean changed3 = gapComposer2.changed(searchActions);
                        Object rememberedValue4 = gapComposer2.rememberedValue();
                        if (changed3 || rememberedValue4 == neverEqualPolicy) {
                            rememberedValue4 = new LibrarySearchScreenKt$$ExternalSyntheticLambda17(searchActions, (byte) 2);
                            gapComposer2.updateRememberedValue(rememberedValue4);
                        }
                        ChipKt.FilterChip(chapterSelected, (Function0) rememberedValue4, PageViewKt.lambda$285616158, null, false, null, null, null, null, null, gapComposer2, 384, 4088);
                        boolean wholeBookSelected = chapterId == null;
                        boolean changed4 = gapComposer2.changed(searchActions);
                        Object rememberedValue5 = gapComposer2.rememberedValue();
                        if (changed4 || rememberedValue5 == neverEqualPolicy) {
                            rememberedValue5 = new LibrarySearchScreenKt$$ExternalSyntheticLambda17(searchActions, (byte) 3);
                            gapComposer2.updateRememberedValue(rememberedValue5);
                        }
                        ChipKt.FilterChip(wholeBookSelected, (Function0) rememberedValue5, PageViewKt.lambda$1117030343, null, false, null, null, null, null, null, gapComposer2, 384, 4088);
                        gapComposer2.end(false);
                    } else {
                        // This empty group keeps the group structure matched with the branch above
                        // when no scope chips are shown.
                        gapComposer2.startReplaceGroup(647578806);
                        gapComposer2.end(false);
                    }
                } else {
                    gapComposer2.skipToGroupEnd();
                }
                return unit;
            default:
                LazyItemScopeImpl lazyItemScopeImpl = (LazyItemScopeImpl) p1;
                GapComposer gapComposer3 = (GapComposer) p2;
                int intValue3 = ((Integer) p3).intValue();
                lazyItemScopeImpl.getClass();
                if ((intValue3 & 17) != 16) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                if (gapComposer3.shouldExecute(intValue3 & 1, shouldExecute)) {
                    // The first arrangement spaces items 8 apart and the second 6. The content is
                    // a new classId 1 instance carrying this instance's three fields, wrapped with
                    // a fixed key so the composer can keep it across passes.
                    SpacerKt.FlowRow(null,
                            new Arrangement$SpacedAligned(8.0F, true, new ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0((byte) 3)),
                            new Arrangement$SpacedAligned(6.0F, true, new ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0((byte) 3)),
                            null, 0, 0,
                            Expect_jvmKt.rememberComposableLambda(600201260, new LibrarySearchScreenKt$$ExternalSyntheticLambda3(searchUiState, searchActions, showScopeChips, (byte) 1), gapComposer3),
                            gapComposer3, 1573296, 57);
                } else {
                    gapComposer3.skipToGroupEnd();
                }
                return unit;
        }
    }
}
