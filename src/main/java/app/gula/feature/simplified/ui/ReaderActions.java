/*
 * Bundles twenty-one callbacks through which the reader reports user actions: going back, review,
 * mode and view choice, selection and citations, opening in the textbook, bookmarks, note editing
 * and deletion with confirm and cancel, scenarios and skills, visibility, scrolling and dismissing
 * a message. Function0 callbacks take no argument, Function1 callbacks one, and onVisible two.
 */
package app.gula.feature.simplified.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** 読み物の操作群。利用者の行為を通知する。 */
public final class ReaderActions {
    /**
     * Raw function types leave argument types unchecked here, so callers and handlers must agree
     * on them; the class has no equals, so two bundles with the same lambdas are unequal.
     */
    public final Function0 onBack;
    public final Function0 onReview;
    public final Function1 onMode;
    public final Function1 onView;
    public final Function1 onSelect;
    public final Function1 onCitation;
    public final Function0 onOpenInTextbook;
    public final Function1 onBookmark;
    public final Function1 onAddNote;
    public final Function1 onEditNote;
    public final Function1 onNoteText;
    public final Function0 onSaveNote;
    public final Function0 onCancelNote;
    public final Function1 onDeleteNote;
    public final Function0 onConfirmDelete;
    public final Function0 onCancelDelete;
    public final Function1 onScenario;
    public final Function1 onSkill;
    public final Function2 onVisible;
    public final Function0 onScrolled;
    public final Function0 onDismissMessage;
    
    public ReaderActions(Function0 onBack, Function0 onReview, Function1 onMode, Function1 onView, Function1 onSelect, Function1 onCitation, Function0 onOpenInTextbook, Function1 onBookmark, Function1 onAddNote, Function1 onEditNote, Function1 onNoteText, Function0 onSaveNote, Function0 onCancelNote, Function1 onDeleteNote, Function0 onConfirmDelete, Function0 onCancelDelete, Function1 onScenario, Function1 onSkill, Function2 onVisible, Function0 onScrolled, Function0 onDismissMessage) {
        // getClass throws NullPointerException on null, so no ReaderActions can be built with a
        // missing handler and invocations need no null checks.
        onBack.getClass();
        onReview.getClass();
        onMode.getClass();
        onView.getClass();
        onSelect.getClass();
        onCitation.getClass();
        onOpenInTextbook.getClass();
        onBookmark.getClass();
        onAddNote.getClass();
        onEditNote.getClass();
        onNoteText.getClass();
        onSaveNote.getClass();
        onCancelNote.getClass();
        onDeleteNote.getClass();
        onConfirmDelete.getClass();
        onCancelDelete.getClass();
        onScenario.getClass();
        onSkill.getClass();
        onVisible.getClass();
        onScrolled.getClass();
        onDismissMessage.getClass();
        this.onBack = onBack;
        this.onReview = onReview;
        this.onMode = onMode;
        this.onView = onView;
        this.onSelect = onSelect;
        this.onCitation = onCitation;
        this.onOpenInTextbook = onOpenInTextbook;
        this.onBookmark = onBookmark;
        this.onAddNote = onAddNote;
        this.onEditNote = onEditNote;
        this.onNoteText = onNoteText;
        this.onSaveNote = onSaveNote;
        this.onCancelNote = onCancelNote;
        this.onDeleteNote = onDeleteNote;
        this.onConfirmDelete = onConfirmDelete;
        this.onCancelDelete = onCancelDelete;
        this.onScenario = onScenario;
        this.onSkill = onSkill;
        this.onVisible = onVisible;
        this.onScrolled = onScrolled;
        this.onDismissMessage = onDismissMessage;
    }
}
