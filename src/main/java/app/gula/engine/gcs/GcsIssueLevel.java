package app.gula.engine.gcs;

import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

/**
 * Declared order fixes ordinal() and compareTo: WARNING sorts before NOTE.
 */
public enum GcsIssueLevel {
	WARNING,
	NOTE;

	private static final EnumEntries<GcsIssueLevel> entries = UuidKt.enumEntries(GcsIssueLevel.values());

	public static EnumEntries<GcsIssueLevel> getEntries() {
		return entries;
	}
}
