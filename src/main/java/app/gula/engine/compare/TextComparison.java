/*
 * Bundles the result of comparing two texts: the display segments, the list of changes, and the
 * facts removed, added and changed. The derived getters recompute from these lists on every call.
 * getClinical is true when any fact list is non-empty, getNeedsReview also counts any CHECK
 * change, and getUnclear builds a new list each time. Equality and hashing cover all five lists.
 */
package app.gula.engine.compare;


import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class TextComparison {
    public final ArrayList addedFacts;
    public final ArrayList changedFacts;
    public final ArrayList changes;
    public final ArrayList removedFacts;
    public final ArrayList segments;

    public TextComparison(ArrayList segments, ArrayList changes, ArrayList removedFacts, ArrayList addedFacts, ArrayList changedFacts) {
        this.segments = segments;
        this.changes = changes;
        this.removedFacts = removedFacts;
        this.addedFacts = addedFacts;
        this.changedFacts = changedFacts;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TextComparison) {
            TextComparison textComparison = (TextComparison) obj;
            if (this.segments.equals(textComparison.segments) && this.changes.equals(textComparison.changes) && this.removedFacts.equals(textComparison.removedFacts) && this.addedFacts.equals(textComparison.addedFacts) && this.changedFacts.equals(textComparison.changedFacts)) {
                return true;
            }
        }
        return false;
    }

    public final boolean getClinical() {
        return !this.removedFacts.isEmpty() || !this.addedFacts.isEmpty() || !this.changedFacts.isEmpty();
    }

    public final boolean getNeedsReview() {
        return getClinical() || !getUnclear().isEmpty();
    }

    public final ArrayList getUnclear() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.changes.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Keeps the changes in their original order; the returned list is new, so adding to it
            // leaves changes untouched.
            if (((TextChange) next).getKind() == ChangeKind.CHECK) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public final int getWordingOnly() {
        ArrayList arrayList = this.changes;
        if (arrayList.isEmpty()) {
            return 0;
        }
        Iterator it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            if (((TextChange) it.next()).getKind() == ChangeKind.WORDING) {
                i++;
                // The count is an int that would turn negative if it passed Integer.MAX_VALUE;
                // throwCountOverflow throws then, so no wrong total is returned.
                if (i < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        return i;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds segments, changes, removedFacts, addedFacts and changedFacts in that order with
        // the factor 31, the same fields that equals compares.
        return this.changedFacts.hashCode() + (this.addedFacts.hashCode() + (this.removedFacts.hashCode() + (this.changes.hashCode() + this.segments.hashCode() * 31) * 31) * 31) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "TextComparison(segments=" + this.segments + ", changes=" + this.changes + ", removedFacts=" + this.removedFacts + ", addedFacts=" + this.addedFacts + ", changedFacts=" + this.changedFacts + ")";
    }
}
