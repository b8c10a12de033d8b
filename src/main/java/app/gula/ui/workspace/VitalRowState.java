/*
 * Immutable pair of an integer id and a VitalRowCheck, compared and hashed by value over both
 * fields.
 */
package app.gula.ui.workspace;

import app.gula.engine.structured.VitalRowCheck;

public final class VitalRowState {
    public final int id;
    public final VitalRowCheck check;

    public VitalRowState(int id, VitalRowCheck check) {
        this.id = id;
        this.check = check;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VitalRowState)) {
            return false;
        }
        VitalRowState state = (VitalRowState) o;
        // The cheap id comparison runs first, and check.equals is reached only when the ids match;
        // check must be non-null.
        return id == state.id && check.equals(state.check);
    }

    @Override
    public final int hashCode() {
        // Mixes the same two fields as equals, e.g. id 2 gives 62 plus check.hashCode().
        return Integer.hashCode(id) * 31 + check.hashCode();
    }

    @Override
    public final String toString() {
        return "VitalRowState(id=" + id + ", check=" + check + ")";
    }
}
