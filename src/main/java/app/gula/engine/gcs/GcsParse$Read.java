package app.gula.engine.gcs;

/**
 * The text was read into an assessment.
 */
public final class GcsParse$Read implements GcsParse {
	public final GcsAssessment assessment;

	public GcsParse$Read(GcsAssessment assessment) {
		this.assessment = assessment;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (!(object instanceof GcsParse$Read)) {
			return false;
		} else {
			// Two readings are equal exactly when their assessments are equal. Nothing else is
			// compared.
			return this.assessment.equals(((GcsParse$Read)object).assessment);
		}
	}

	@Override
	public int hashCode() {
		return this.assessment.hashCode();
	}

	@Override
	public String toString() {
		return "Read(assessment=" + this.assessment + ")";
	}
}
