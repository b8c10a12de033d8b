/*
 * Adds a tie-breaker to the context-score comparator: when two token indices score equally, the
 * one whose token block lies farther from the location's blockHint sorts first. Without a hint
 * both distances are 0, so tied indices compare equal and a stable sort keeps their input order.
 */
package app.gula.engine.library;

import app.gula.engine.contracts.TextLocation;

import java.util.ArrayList;
import java.util.Comparator;

public final class TextLocator$locate$$inlined$thenByDescending$1 implements Comparator {
    public final TextLocator$locate$$inlined$compareBy$1 $this_thenByDescending;
    public final TextLocation $location$inlined;
    public final ArrayList $page$inlined;

    public TextLocator$locate$$inlined$thenByDescending$1(TextLocator$locate$$inlined$compareBy$1 comparator, TextLocation textLocation, ArrayList page) {
        this.$this_thenByDescending = comparator;
        this.$location$inlined = textLocation;
        this.$page$inlined = page;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The context score decides whenever it differs, and block distances are only computed for
        // ties.
        int compare = this.$this_thenByDescending.compare(first, second);
        if (compare != 0) {
            return compare;
        }
        ArrayList page = this.$page$inlined;
        // Distance of each token's block from the hinted block; 0 when there is no hint
        Number secondHint = this.$location$inlined.blockHint;
        // Example: with hint 4, a token in block 7 has distance 3 and a token in block 2 has
        // distance 2, so the block 7 token sorts first.
        int secondDistance = secondHint == null ? 0 : Math.abs(((TextLocator$PageToken) page.get(((Number) second).intValue())).block - secondHint.intValue());
        Number firstHint = this.$location$inlined.blockHint;
        // Both distances read the same blockHint; the page list gives each index's token, and its
        // block field supplies the block number.
        int firstDistance = firstHint == null ? 0 : Math.abs(((TextLocator$PageToken) page.get(((Number) first).intValue())).block - firstHint.intValue());
        // Descending order by distance
        return Integer.compare(secondDistance, firstDistance);
    }
}
