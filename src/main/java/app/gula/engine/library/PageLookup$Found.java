/*
 * Wraps the PageSlot that a page lookup resolved to, as a value: two instances are equal exactly
 * when their slots are equal, and hash like the slot.
 */
package app.gula.engine.library;

public final class PageLookup$Found {
    public final PageSlot slot;

    public PageLookup$Found(PageSlot slot) {
        this.slot = slot;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The slot must be non-null, since equals and hashCode call it directly.
        return (other instanceof PageLookup$Found) && this.slot.equals(((PageLookup$Found) other).slot);
    }

    @Override
    public final int hashCode() {
        return this.slot.hashCode();
    }

    @Override
    public final String toString() {
        return "Found(slot=" + this.slot + ")";
    }
}
