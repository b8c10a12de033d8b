/*
 * Holds one problem found in the text given to the scorer: what kind it is, how serious, and a
 * message to show. Two issues are equal when they have the same code, the same level and equal
 * messages.
 */
package app.gula.engine.gcs;

/**
 * Something the reader wants the scorer to know about the text it was given.
 */
public final class GcsIssue {
	public final GcsIssueCode code;
	public final GcsIssueLevel level;
	public final String message;

	public GcsIssue(GcsIssueCode code, GcsIssueLevel level, String message) {
		// getClass() here works as a null check, so a null code or level throws
		// NullPointerException before anything is stored.
		code.getClass();
		level.getClass();
		this.code = code;
		this.level = level;
		this.message = message;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (!(object instanceof GcsIssue)) {
			return false;
		} else {
			return this.code == ((GcsIssue)object).code &&
					this.level == ((GcsIssue)object).level &&
					this.message.equals(((GcsIssue)object).message);
		}
	}

	@Override
	public int hashCode() {
		int result = this.code.hashCode();
		result = result * 31 + this.level.hashCode();
		return result * 31 + this.message.hashCode();
	}

	@Override
	public String toString() {
		return "GcsIssue(code=" + this.code + ", level=" + this.level + ", message=" + this.message + ")";
	}
}
