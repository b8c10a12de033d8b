/*
 * Captures every argument of one BrandKt.Notice call so the composition runtime can call it again;
 * invoke replays the same kind, label, modifier, detail and content with the composer it is
 * handed.
 */
package app.gula.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts a notice composition with the arguments it was first called with. */
public final class NoticeComposable implements Function2 {
    public final NoticeKind kind;
    public final String label;
    public final Modifier modifier;
    public final String detail;
    public final Function2 content;
    public final int changed;
    public final byte defaultMask;

    public NoticeComposable(NoticeKind noticeKind, String str, Modifier modifier, String str2, Function2 function2, int i, int i2) {
        this.kind = noticeKind;
        this.label = str;
        this.modifier = modifier;
        this.detail = str2;
        this.content = function2;
        this.changed = i;
        // Narrowed to a byte, so only the low eight bits of the passed mask are kept.
        this.defaultMask = (byte) i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Integer) obj2).intValue();
        // The int second argument is ignored; the stored flags get their low bit set before
        // Updater.updateChangedFlags adjusts them.
        BrandKt.Notice(this.kind, this.label, this.modifier, this.detail, this.content, gapComposer, Updater.updateChangedFlags(this.changed | 1), this.defaultMask);
        return Unit.INSTANCE;
    }
}
