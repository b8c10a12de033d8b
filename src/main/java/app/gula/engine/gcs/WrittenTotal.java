/*
 * A total as the reader found it written, where tube is true when a T followed the number.
 * Equality uses both fields, and toString writes it back as written, so 8 with a tube gives "8T"
 * and 15 without one gives "15".
 */
package app.gula.engine.gcs;

/**
 * A written GCS total; [tube] marks the "T" suffix.
 */
public final class WrittenTotal {
	public final int value;
	public final boolean tube;

	public WrittenTotal(int value, boolean tube) {
		this.value = value;
		this.tube = tube;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (!(object instanceof WrittenTotal)) {
			return false;
		} else {
			return this.value == ((WrittenTotal)object).value && this.tube == ((WrittenTotal)object).tube;
		}
	}

	@Override
	public int hashCode() {
		int result = Integer.hashCode(this.value);
		return result * 31 + Boolean.hashCode(this.tube);
	}

	@Override
	public String toString() {
		return this.tube ? this.value + "T" : String.valueOf(this.value);
	}
}
