/*
 * Holds the arguments of one DictionaryEntryDialogContent call, including its text, category and
 * check callbacks, and replays that call when invoked with a composer. invoke copies every field
 * into a local, marks the changed mask through Updater.updateChangedFlags and forwards both masks,
 * returning Unit.
 */
package app.gula.ui.dictionary;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;

import app.gula.engine.model.FactCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DictionaryEntryDialogContentComposable implements Function2 {
    public final FactCategory $category;
    public final int $$changed;
    public final int $$default;
    public final EntryCheck $check;
    public final String $description;
    public final Function0 $onConfirm;
    public final Function1 $onTextChange;
    public final Function1 $onCategoryChange;
    public final Function1 $onCheckChange;
    public final Function0 $onDismiss;
    public final String $subtitle;
    public final String $text;
    public final String $title;

    /**
     * The constructor order matches the parameter order of DictionaryEntryDialogContent, so invoke
     * passes the fields straight through; changed and defaults come last as two separate int
     * masks.
     */
    public DictionaryEntryDialogContentComposable(String title, String subtitle, String description, FactCategory factCategory, EntryCheck entryCheck, String text, Function1 onTextChange, Function1 onCategoryChange, Function1 onCheckChange, Function0 onDismiss, Function0 onConfirm, int changed, int defaults) {
        this.$title = title;
        this.$subtitle = subtitle;
        this.$description = description;
        this.$category = factCategory;
        this.$check = entryCheck;
        this.$text = text;
        this.$onTextChange = onTextChange;
        this.$onCategoryChange = onCategoryChange;
        this.$onCheckChange = onCheckChange;
        this.$onDismiss = onDismiss;
        this.$onConfirm = onConfirm;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        String title = this.$title;
        String subtitle = this.$subtitle;
        String description = this.$description;
        FactCategory factCategory = this.$category;
        EntryCheck entryCheck = this.$check;
        String text = this.$text;
        Function1 onTextChange = this.$onTextChange;
        Function1 onCategoryChange = this.$onCategoryChange;
        Function1 onCheckChange = this.$onCheckChange;
        Function0 onDismiss = this.$onDismiss;
        Function0 onConfirm = this.$onConfirm;
        // The low bit is set on the changed mask only; the default mask is passed on as it was
        // captured, since it holds which arguments were left out, not changed flags.
        int changedFlags = Updater.updateChangedFlags(this.$$changed | 1);
        int defaultFlags = this.$$default;
        // The composer argument is cast to GapComposer, so any other composer type throws
        // ClassCastException before the dialog content runs.
        DictionaryScreenKt.DictionaryEntryDialogContent(title, subtitle, description, factCategory, entryCheck, text, onTextChange, onCategoryChange, onCheckChange, onDismiss, onConfirm, (GapComposer) composer, changedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
