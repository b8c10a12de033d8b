/*
 * Immutable snapshot of a workspace screen: loading and missing flags, a label, a draft kind and
 * status, and a SaveState. Value equality, hashing and toString cover all six fields, so two
 * snapshots with equal fields count as the same state.
 */
package app.gula.ui.workspace;

import app.gula.data.db.DraftKind;
import app.gula.data.db.DraftStatus;

public final class WorkspaceUiState {
    public final boolean loading;
    public final boolean missing;
    public final String label;
    public final DraftKind kind;
    public final DraftStatus status;
    public final SaveState saveState;

    /**
     * Stores arguments as given with no null checks, so callers must pass a non-null label and
     * enums.
     */
    public WorkspaceUiState(boolean loading, boolean missing, String label, DraftKind kind, DraftStatus status,
            SaveState saveState) {
        this.loading = loading;
        this.missing = missing;
        this.label = label;
        this.kind = kind;
        this.status = status;
        this.saveState = saveState;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkspaceUiState)) {
            return false;
        }
        WorkspaceUiState state = (WorkspaceUiState) o;
        // Enum fields use == because each constant is a single instance; label is dereferenced, so
        // a null label throws here.
        return loading == state.loading && missing == state.missing && label.equals(state.label)
                && kind == state.kind && status == state.status && saveState == state.saveState;
    }

    @Override
    public final int hashCode() {
        // Folds the six fields by multiplying by 31. With loading true and missing false,
        // 1231*31+1237 gives 39398 before label is added. The enum fields are dereferenced here
        // too.
        int result = Boolean.hashCode(loading);
        result = result * 31 + Boolean.hashCode(missing);
        result = result * 31 + label.hashCode();
        result = result * 31 + kind.hashCode();
        result = result * 31 + status.hashCode();
        result = result * 31 + saveState.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "WorkspaceUiState(loading=" + loading + ", missing=" + missing + ", label=" + label + ", kind=" + kind
                + ", status=" + status + ", saveState=" + saveState + ")";
    }
}
