package app.gula.ui.workspace;

import java.util.ArrayList;
import java.util.List;

public final class StructuredState {
    public final ArrayList fields;
    public final List noteSets;
    public final ArrayList rows;

    /**
     * The parameter order (fields, rows, noteSets) differs from the field order. The lists are
     * stored as passed, not copied.
     */
    public StructuredState(ArrayList fields, ArrayList rows, List noteSets) {
        this.fields = fields;
        this.noteSets = noteSets;
        this.rows = rows;
    }

    /**
     * Compares list contents, not identity. All three lists must be non-null, or this throws.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StructuredState)) {
            return false;
        }
        StructuredState state = (StructuredState) o;
        return fields.equals(state.fields) && noteSets.equals(state.noteSets) && rows.equals(state.rows);
    }

    /**
     * Depends on list contents, so mutating a list after hashing changes the result.
     */
    @Override
    public final int hashCode() {
        int result = fields.hashCode();
        result = result * 31 + noteSets.hashCode();
        result = result * 31 + rows.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "StructuredState(fields=" + fields + ", noteSets=" + noteSets + ", rows=" + rows + ")";
    }
}
