/*
 * Holds the outcome of checking a transcript: the flags raised, a list of alternative strings, and
 * whether confidence was low. Equality, hashing and the printed form cover the same three fields,
 * so two results built from equal lists and the same confidence behave as one value in sets, maps
 * and tests.
 */
package app.gula.engine.assessment;



import java.util.List;

public final class TranscriptCheckResult {
    public final List<String> alternatives;
    public final List<TranscriptFlag> flags;
    public final boolean lowConfidence;

    public TranscriptCheckResult(List<TranscriptFlag> flags, List<String> alternatives, boolean lowConfidence) {
        this.flags = flags;
        this.alternatives = alternatives;
        this.lowConfidence = lowConfidence;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TranscriptCheckResult) {
            TranscriptCheckResult transcriptCheckResult = (TranscriptCheckResult) obj;
            // List equality is order-sensitive, so the same flags in a different order make two
            // results unequal.
            if (this.flags.equals(transcriptCheckResult.flags) && this.alternatives.equals(transcriptCheckResult.alternatives) && this.lowConfidence == transcriptCheckResult.lowConfidence) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds flags, then alternatives, then lowConfidence with the factor 31, the same fields
        // that equals compares.
        return Boolean.hashCode(this.lowConfidence) + (this.flags.hashCode() * 31 + this.alternatives.hashCode()) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("TranscriptCheckResult(flags=");
        sb.append(this.flags);
        sb.append(", alternatives=");
        sb.append(this.alternatives);
        sb.append(", lowConfidence=");
        sb.append(this.lowConfidence);
        sb.append(")");
        return sb.toString();
    }
}
