/*
 * Renders the body of a skills-sheet score column, choosing between a warning, a status message
 * and the scoring body. When the score is unreadable it shows a warning notice and stops.
 * Otherwise it remembers a scored sheet, taken from the saved score or built from the skills
 * sheet, and explains why when there is none. With a scored sheet it substitutes an empty score if
 * none was saved, remembers the totals, and hands everything to SheetScoreBody along with onEdit.
 */
package app.gula.feature.scenarios.ui;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;

import app.gula.engine.contracts.SkillsSheet;
import app.gula.engine.scenarios.ScoredSheet;
import app.gula.engine.scenarios.SheetScore;
import app.gula.engine.scenarios.SheetTotals;
import app.gula.ui.components.BrandKt;
import app.gula.ui.components.NoticeKind;

import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.EmptyMap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.uuid.UuidKt;

public final class SheetScoreColumnContent implements Function3 {
    public final boolean unreadable;
    public final SheetScore sheetScore;
    public final SkillsSheet sheet;
    public final boolean inSync;
    public final String sheetLabel;
    public final Function1 onEdit;

    public SheetScoreColumnContent(boolean z, SheetScore sheetScore, SkillsSheet skillsSheet, boolean z2, String str, Function1 function1) {
        this.unreadable = z;
        this.sheetScore = sheetScore;
        this.sheet = skillsSheet;
        this.inSync = z2;
        this.sheetLabel = str;
        this.onEdit = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((ColumnScopeInstance) obj, (GapComposer) obj2, ((Integer) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ColumnScopeInstance columnScope, GapComposer gapComposer, int i) {
        SheetScore obj;
        int c;
        GapComposer gapComposer2 = gapComposer;
        // If the caller left the column scope's change bits (mask 6) unset, they are filled in: 4
        // when the composer reports a changed scope, 2 otherwise. For example, i = 0 with an
        // unchanged scope gives c = 2.
        if ((i & 6) == 0) {
            c = (gapComposer2.changed((Object) columnScope) ? 4 : 2) | i;
        } else {
            c = i;
        }
        // (c & 19) != 18 is false only when bit 1 and bit 4 are set and bit 0 is clear, e.g. c =
        // 18. When shouldExecute returns false, skipToGroupEnd runs instead of the body.
        if (gapComposer2.shouldExecute(c & 1, (c & 19) != 18)) {
            if (this.unreadable) {
                gapComposer2.startReplaceGroup(-851777662);
                BrandKt.Notice(NoticeKind.WARNING, "This run's skills-sheet score can't be read by this version of Gula", null, "It is kept as it was saved.", null, gapComposer, 3126, 20);
                gapComposer.end(false);
                return;
            }
            gapComposer2.startReplaceGroup(-851595072);
            gapComposer.end(false);
            // The scored sheet is recomputed only when the score or the sheet changed, or when
            // nothing is remembered yet. The saved score's own sheet takes precedence over one
            // derived from the skills sheet.
            boolean changed = gapComposer2.changed((Object) this.sheetScore) | gapComposer2.changed((Object) this.sheet);
            SheetScore sheetScore = this.sheetScore;
            Object rememberedValue = gapComposer.rememberedValue();
            if (changed || rememberedValue == Composer$Companion.Empty) {
                ScoredSheet scoredSheet = sheetScore != null ? sheetScore.sheet : null;
                if (scoredSheet == null) {
                    scoredSheet = UuidKt.scorable(this.sheet);
                }
                rememberedValue = scoredSheet;
                gapComposer2.updateRememberedValue(rememberedValue);
            }
            ScoredSheet scoredSheet2 = (ScoredSheet) rememberedValue;
            // A null result means neither the saved score nor UuidKt.scorable supplied a sheet.
            // The messages check sync first, then whether the sheet exists here.
            if (scoredSheet2 == null) {
                gapComposer2.startReplaceGroup(-851338764);
                if (!this.inSync) {
                    gapComposer2.startReplaceGroup(-1274387185);
                    ExportKt.Caption("Looking for the sheet to score on…", null, gapComposer, 6, 2);
                    gapComposer.end(false);
                } else if (this.sheet == null) {
                    gapComposer2.startReplaceGroup(-1274384593);
                    // Locale.ROOT keeps the lowercased label the same whatever the device
                    // language.
                    BrandKt.Notice(NoticeKind.INFO, "No skills-sheet checklist: the " + this.sheetLabel.toLowerCase(Locale.ROOT) + " sheet isn't on this tablet", null, null, null, gapComposer, 6, 28);
                    gapComposer.end(false);
                } else {
                    gapComposer2.startReplaceGroup(-1274380308);
                    BrandKt.Notice(NoticeKind.INFO, "Gula doesn't have this sheet's points and pass line, so it can't be scored here", null, null, null, gapComposer, 54, 28);
                    gapComposer.end(false);
                }
                gapComposer.end(false);
                return;
            }
            gapComposer2.startReplaceGroup(-850927456);
            gapComposer.end(false);
            SheetScore sheetScore2 = this.sheetScore;
            // A missing score is replaced by an empty one on the scored sheet, so the body is
            // always handed a non-null score.
            if (sheetScore2 == null) {
                obj = new SheetScore(scoredSheet2, EmptyMap.INSTANCE, EmptyMap.INSTANCE, null);
            } else {
                obj = sheetScore2;
            }
            // Totals sit in the next remembered slot and are recomputed with UuidKt.totals only
            // when changed reports a different obj or the slot is empty.
            boolean changed2 = gapComposer2.changed(obj);
            Object rememberedValue2 = gapComposer.rememberedValue();
            if (changed2 || rememberedValue2 == Composer$Companion.Empty) {
                rememberedValue2 = UuidKt.totals(obj);
                gapComposer2.updateRememberedValue(rememberedValue2);
            }
            // c & 14 keeps only the column scope's change bits; for example, c = 5 passes 4.
            ExportKt.SheetScoreBody(columnScope, scoredSheet2, obj, (SheetTotals) rememberedValue2, this.sheet, this.onEdit, gapComposer, c & 14);
            return;
        }
        gapComposer.skipToGroupEnd();
    }
}
