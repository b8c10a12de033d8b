/*
 * Orders candidate token indices on a page by the int that Room.contextScore returns for each one,
 * lowest first. The page, quote, prefix and suffix lists are stored by reference, not copied, so
 * they must stay unchanged while a sort runs.
 */
package app.gula.engine.library;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TextLocator$locate$$inlined$compareBy$1 implements Comparator {
    public final ArrayList $page$inlined;
    public final ArrayList $quote$inlined;
    public final List $prefix$inlined;
    public final List $suffix$inlined;

    public TextLocator$locate$$inlined$compareBy$1(ArrayList page, ArrayList quote, List prefix, List suffix) {
        this.$page$inlined = page;
        this.$quote$inlined = quote;
        this.$prefix$inlined = prefix;
        this.$suffix$inlined = suffix;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Elements are boxed integer indices into the page list; each is scored on its own, so
        // every comparison computes two scores.
        int firstScore = Room.contextScore(this.$page$inlined, ((Number) first).intValue(), this.$quote$inlined.size(), this.$prefix$inlined, this.$suffix$inlined);
        int secondScore = Room.contextScore(this.$page$inlined, ((Number) second).intValue(), this.$quote$inlined.size(), this.$prefix$inlined, this.$suffix$inlined);
        // Integer.compare avoids the overflow that subtracting two large scores could cause.
        return Integer.compare(firstScore, secondScore);
    }
}
