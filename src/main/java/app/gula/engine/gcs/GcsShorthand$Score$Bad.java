/*
 * The failed outcome of GcsShorthand.score, which carries the text to show the reader, such as why
 * a mark is outside its component's range.
 */
package app.gula.engine.gcs;

/**
 * A mark that can't be scored, with the reason to show.
 */
public final class GcsShorthand$Score$Bad implements GcsShorthand$Score {
	public final String message;

	public GcsShorthand$Score$Bad(String message) {
		this.message = message;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof GcsShorthand$Score$Bad)) {
			return false;
		}
		// Equality and hashing use only the message, so two failures with the same text are equal.
		return message.equals(((GcsShorthand$Score$Bad)object).message);
	}

	@Override
	public int hashCode() {
		return message.hashCode();
	}

	@Override
	public String toString() {
		return "Bad(message=" + message + ")";
	}
}
