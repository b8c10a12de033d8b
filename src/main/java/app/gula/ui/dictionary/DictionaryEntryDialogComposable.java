/*
 * Captures the arguments of one DictionaryEntryDialog call so that the call can be run again later
 * with a new composer. invoke reads back each stored field, sets the low bit on the stored changed
 * mask, passes that mask through Updater.updateChangedFlags, and calls
 * DictionaryScreenKt.DictionaryEntryDialog with the same arguments in the same order, returning
 * Unit.
 */
package app.gula.ui.dictionary;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;

import app.gula.engine.model.FactCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DictionaryEntryDialogComposable implements Function2 {
    public final FactCategory $category;
    /** The whole changed mask, all 32 bits. */
    public final int $$changed;
    public final Function3 $content;
    public final String $description;
    public final Function0 $onDismiss;
    public final String $subtitle;
    public final String $text;
    public final String $title;

    /**
     * The parameter order here matches the call in invoke, title first and changed mask last, not
     * the order in which the fields are declared.
     */
    public DictionaryEntryDialogComposable(String title, String subtitle, String description, FactCategory factCategory, String text, Function3 content, Function0 onDismiss, int changed) {
        this.$title = title;
        this.$subtitle = subtitle;
        this.$description = description;
        this.$category = factCategory;
        this.$text = text;
        this.$content = content;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        String title = this.$title;
        String subtitle = this.$subtitle;
        String description = this.$description;
        FactCategory factCategory = this.$category;
        String text = this.$text;
        Function3 content = this.$content;
        Function0 onDismiss = this.$onDismiss;
        int changedFlags = Updater.updateChangedFlags(this.$$changed | 1);
        DictionaryScreenKt.DictionaryEntryDialog(title, subtitle, description, factCategory, text, content, onDismiss, (GapComposer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
