/*
 * The two severities a GcsIssue can carry, WARNING and NOTE, with getEntries returning both.
 */
package app.gula.engine.gcs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GcsIssueLevel {
	WARNING,
	NOTE;

	private static final EnumEntries<GcsIssueLevel> entries = EnumEntriesKt.enumEntries(GcsIssueLevel.values());

	public static EnumEntries<GcsIssueLevel> getEntries() {
		return entries;
	}
}
