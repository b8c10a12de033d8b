/*
 * The successful outcome of GcsShorthand.score, which wraps the GcsRating that the mark produced.
 * It is either Scored or NotTestable.
 */
package app.gula.engine.gcs;

/**
 * A mark that was scored into a rating.
 */
public final class GcsShorthand$Score$Ok implements GcsShorthand$Score {
	public final GcsRating rating;

	public GcsShorthand$Score$Ok(GcsRating rating) {
		this.rating = rating;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof GcsShorthand$Score$Ok)) {
			return false;
		}
		// Equality and the hash code depend entirely on the wrapped rating's own equals and
		// hashCode.
		return rating.equals(((GcsShorthand$Score$Ok)object).rating);
	}

	@Override
	public int hashCode() {
		return rating.hashCode();
	}

	@Override
	public String toString() {
		return "Ok(rating=" + rating + ")";
	}
}
