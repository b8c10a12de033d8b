/*
 * Holds an inventory entry as a key, a subject and a display string. Equals, hashCode and toString
 * each use all three.
 */
package app.gula.engine.ichart;

public final class InventoryItem {
    public final String display;
    public final String key;
    public final String subject;

    /**
     * Stores the three strings as given, with no checks on their content.
     */
    public InventoryItem(String key, String subject, String display) {
        this.key = key;
        this.subject = subject;
        this.display = display;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InventoryItem) {
                InventoryItem inventoryItem = (InventoryItem) other;
                if (this.key.equals(inventoryItem.key) && this.subject.equals(inventoryItem.subject) && this.display.equals(inventoryItem.display)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes (key * 31 + subject) * 31 + display, so items that are equal by key, subject
        // and display always share a hash.
        return this.display.hashCode() + ((this.subject.hashCode() + (this.key.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "InventoryItem(key=" + this.key + ", subject=" + this.subject + ", display=" + this.display + ")";
    }
}
