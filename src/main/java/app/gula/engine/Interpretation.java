package app.gula.engine;

import app.gula.engine.vitals.VitalsResult;

import java.util.List;

/**
 * Value holder. equals and hashCode call into every field, so vitals, facts and questions must all
 * be non-null.
 */
public final class Interpretation {
    public final VitalsResult vitals;
    public final List facts;
    public final List questions;

    public Interpretation(VitalsResult vitals, List facts, List questions) {
        this.vitals = vitals;
        this.facts = facts;
        this.questions = questions;
    }

    public final String toString() {
        return "Interpretation(vitals=" + this.vitals + ", facts=" + this.facts + ", questions=" + this.questions + ")";
    }

    /**
     * Combines vitals, facts and questions in that order with multiplier 31, matching the fields
     * that equals compares.
     */
    public final int hashCode() {
        int result = (this.vitals.hashCode() * 31 + this.facts.hashCode()) * 31;
        return this.questions.hashCode() + result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Interpretation)) {
            return false;
        }
        Interpretation interpretation = (Interpretation) obj;
        return this.vitals.equals(interpretation.vitals) && this.facts.equals(interpretation.facts) && this.questions.equals(interpretation.questions);
    }
}
