/*
 * Holds the PageSlot for a NotScanned lookup result, so unlike NotInBook the caller still receives
 * a slot; equality and hashing depend only on that slot.
 */
package app.gula.engine.library;

public final class PageLookup$NotScanned {
    public final PageSlot slot;

    public PageLookup$NotScanned(PageSlot slot) {
        this.slot = slot;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The slot must be non-null, since equals and hashCode call it directly.
        return (other instanceof PageLookup$NotScanned) && this.slot.equals(((PageLookup$NotScanned) other).slot);
    }

    @Override
    public final int hashCode() {
        return this.slot.hashCode();
    }

    @Override
    public final String toString() {
        return "NotScanned(slot=" + this.slot + ")";
    }
}
