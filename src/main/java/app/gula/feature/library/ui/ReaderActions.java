/*
 * Bundles the reader screen's callbacks into one value that can be passed around whole. The
 * constructor checks each argument for null and stores it in a final field, so an instance never
 * changes after it is created.
 */
package app.gula.feature.library.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The reader screen's fifteen callbacks. onGoTo, onAddNote, onEditNote and onSimplify take two arguments, the
 * Function1 callbacks take one, and the Function0 callbacks take none.
 */
public final class ReaderActions {
    public final Function0 onBack;
    /**
     * onAddNote and onEditNote share the Function2 type with onGoTo and onSimplify, so only the
     * field name tells them apart where they are invoked.
     */
    public final Function2 onAddNote;
    public final Function2 onEditNote;
    public final Function1 onDeleteAnnotation;
    public final Function1 onSimplified;
    public final Function2 onSimplify;
    public final Function0 onToggleBookmark;
    public final Function0 onToggleText;
    public final Function1 onPageShown;
    public final Function2 onGoTo;
    public final Function1 onPick;
    public final Function0 onSearch;
    public final Function0 onContents;
    public final Function1 onHighlight;
    public final Function0 onDismissMessage;

    /**
     * Parameters are positional, and several share a type, such as the six Function0 callbacks.
     * Swapping two of them still compiles but wires the wrong action. The parameter order here
     * also differs from the field order above.
     */
    public ReaderActions(Function0 onBack, Function1 onPageShown, Function2 onGoTo, Function1 onPick, Function0 onToggleBookmark, Function0 onToggleText, Function0 onSearch, Function0 onContents, Function1 onHighlight, Function2 onAddNote, Function2 onEditNote, Function1 onDeleteAnnotation, Function0 onDismissMessage, Function1 onSimplified, Function2 onSimplify) {
        // A null argument throws here, before any field is assigned, so no partly filled instance
        // is ever returned.
        Intrinsics.checkNotNullParameter(onBack, "onBack");
        Intrinsics.checkNotNullParameter(onPageShown, "onPageShown");
        Intrinsics.checkNotNullParameter(onGoTo, "onGoTo");
        Intrinsics.checkNotNullParameter(onPick, "onPick");
        Intrinsics.checkNotNullParameter(onToggleBookmark, "onToggleBookmark");
        Intrinsics.checkNotNullParameter(onToggleText, "onToggleText");
        Intrinsics.checkNotNullParameter(onSearch, "onSearch");
        Intrinsics.checkNotNullParameter(onContents, "onContents");
        Intrinsics.checkNotNullParameter(onHighlight, "onHighlight");
        Intrinsics.checkNotNullParameter(onAddNote, "onAddNote");
        Intrinsics.checkNotNullParameter(onEditNote, "onEditNote");
        Intrinsics.checkNotNullParameter(onDeleteAnnotation, "onDeleteAnnotation");
        Intrinsics.checkNotNullParameter(onDismissMessage, "onDismissMessage");
        Intrinsics.checkNotNullParameter(onSimplified, "onSimplified");
        Intrinsics.checkNotNullParameter(onSimplify, "onSimplify");
        this.onBack = onBack;
        this.onPageShown = onPageShown;
        this.onGoTo = onGoTo;
        this.onPick = onPick;
        this.onToggleBookmark = onToggleBookmark;
        this.onToggleText = onToggleText;
        this.onSearch = onSearch;
        this.onContents = onContents;
        this.onHighlight = onHighlight;
        this.onAddNote = onAddNote;
        this.onEditNote = onEditNote;
        this.onDeleteAnnotation = onDeleteAnnotation;
        this.onDismissMessage = onDismissMessage;
        this.onSimplified = onSimplified;
        this.onSimplify = onSimplify;
    }
}
