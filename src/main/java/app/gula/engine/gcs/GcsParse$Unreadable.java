package app.gula.engine.gcs;

/**
 * Nothing was readable. This is a normal result rather than an exception.
 */
public final class GcsParse$Unreadable implements GcsParse {
	public final String message;

	/**
	 * The message is what explains the failure. Equality, hashing and toString all rest on the
	 * message alone.
	 */
	public GcsParse$Unreadable(String message) {
		this.message = message;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (!(object instanceof GcsParse$Unreadable)) {
			return false;
		} else {
			return this.message.equals(((GcsParse$Unreadable)object).message);
		}
	}

	@Override
	public int hashCode() {
		return this.message.hashCode();
	}

	@Override
	public String toString() {
		return "Unreadable(message=" + this.message + ")";
	}
}
