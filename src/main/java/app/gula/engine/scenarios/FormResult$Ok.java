/*
 * Success result of a scenario form: wraps the resulting ScenarioRecord, with equality, hash and
 * text form delegated to that record.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.ScenarioRecord;

public final class FormResult$Ok implements FormResult {

    public final ScenarioRecord record;

    public FormResult$Ok(ScenarioRecord record) {
        this.record = record;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormResult$Ok)) {
            return false;
        }
        // Two results are equal exactly when their records are equal; a null record throws
        // NullPointerException.
        return record.equals(((FormResult$Ok) other).record);
    }

    @Override
    public final int hashCode() {
        return record.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(record=" + record + ")";
    }
}
