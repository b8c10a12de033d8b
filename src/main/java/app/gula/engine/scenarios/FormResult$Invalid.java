/*
 * Failure result of a scenario form: carries the list of FormError problems found, and its
 * equality and hash come from that list alone.
 */
package app.gula.engine.scenarios;

import java.util.List;

public final class FormResult$Invalid implements FormResult {

    public final List<FormError> errors;

    public FormResult$Invalid(List<FormError> errors) {
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormResult$Invalid)) {
            return false;
        }
        // Order matters, since List.equals compares element by element; the same errors in a
        // different order are not equal.
        return errors.equals(((FormResult$Invalid) other).errors);
    }

    @Override
    public final int hashCode() {
        // Consistent with equals because both depend only on the errors list.
        return errors.hashCode();
    }

    @Override
    public final String toString() {
        return "Invalid(errors=" + errors + ")";
    }
}
