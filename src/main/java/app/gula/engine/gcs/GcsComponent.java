package app.gula.engine.gcs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The three components of the Glasgow Coma Scale.
 */
public enum GcsComponent {
	EYE('E', "Eye opening", "Eye", 4,
			"Something at the eyes themselves keeps them shut, such as swelling or a dressing. Say what it is."),
	VERBAL('V', "Verbal response", "Verbal", 5,
			"Something keeps the patient from communicating, such as a breathing tube or tracheostomy. Say what it is."),
	MOTOR('M', "Best motor response", "Motor", 6,
			"Something keeps the patient from moving, such as paralysis or another limiting injury. Say what it is.");

	/**
	 * Built once from values(), so getEntries() returns the same object on every call.
	 */
	private static final EnumEntries<GcsComponent> entries = EnumEntriesKt.enumEntries(values());

	private final char letter;
	private final String title;
	private final String shortTitle;
	/**
	 * Highest score for this component: 4 for eye, 5 for verbal, 6 for motor. These add up to the
	 * scale's maximum total of 15.
	 */
	private final int maxScore;
	private final String notTestableExplanation;

	GcsComponent(char letter, String title, String shortTitle, int maxScore, String notTestableExplanation) {
		this.letter = letter;
		this.title = title;
		this.shortTitle = shortTitle;
		this.maxScore = maxScore;
		this.notTestableExplanation = notTestableExplanation;
	}

	public static EnumEntries<GcsComponent> getEntries() {
		return entries;
	}

	public final char getLetter() { return letter; }

	public final String getTitle() { return title; }

	/// A shorter form of the title, such as "Eye" for "Eye opening".
	public final String getShortTitle() { return shortTitle; }

	public final int getMaxScore() { return maxScore; }

	/// Why a patient can't meaningfully answer for this one.
	public final String getNotTestableExplanation() { return notTestableExplanation; }

	/// The responses that belong to this component, sorted.
	public final List<GcsResponse> getResponses() {
		// Scans every GcsResponse and keeps those whose component is this one, then sorts them
		// from the highest score down.
		Collection<GcsResponse> matching = new ArrayList<>();
		for (Object entry : GcsResponse.getEntries()) {
			GcsResponse response = (GcsResponse) entry;
			if (response.getComponent() == this) {
				matching.add(response);
			}
		}
		return CollectionsKt.sortedWith(matching, (a, b) -> Integer.compare(b.getScore(), a.getScore()));
	}

	/// The response of this component with the given score, or null if there is none.
	public final GcsResponse response(int score) {
		for (Object entry : GcsResponse.getEntries()) {
			GcsResponse response = (GcsResponse) entry;
			if (response.getComponent() == this && response.getScore() == score) {
				return response;
			}
		}
		return null;
	}
}
