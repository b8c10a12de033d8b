package app.gula.engine.ichart;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;

public final class FactInventory {
    /**
     * Shared empty inventory. EMPTY.plus(x) builds a new inventory equal to x.
     */
    public static final FactInventory EMPTY = new FactInventory(EmptyList.INSTANCE, EmptySet.INSTANCE);
    public final Set facts;
    public final List vitals;

    /**
     * Both collections are stored by reference. Changes made to them later show through this
     * inventory.
     */
    public FactInventory(List vitals, Set facts) {
        this.vitals = vitals;
        this.facts = facts;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FactInventory) {
                FactInventory factInventory = (FactInventory) other;
                if (this.vitals.equals(factInventory.vitals) && this.facts.equals(factInventory.facts)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.facts.hashCode() + (this.vitals.hashCode() * 31);
    }

    /**
     * Returns a new inventory and changes neither operand. Vitals are concatenated with this one
     * first and duplicates kept. Facts are unioned, so duplicates collapse.
     */
    public final FactInventory plus(FactInventory other) {
        // Null check on the argument
        other.getClass();
        return new FactInventory(CollectionsKt.plus(this.vitals, (Iterable) other.vitals), SetsKt.plus(this.facts, (Iterable) other.facts));
    }

    public final String toString() {
        return "FactInventory(vitals=" + this.vitals + ", facts=" + this.facts + ")";
    }
}
