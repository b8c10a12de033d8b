/*
 * Lists the kinds of problem a GcsIssue can report. getEntries returns every constant in
 * declaration order.
 */
package app.gula.engine.gcs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GcsIssueCode {
	TOTAL_MISMATCH,
	TOTAL_OUT_OF_RANGE,
	TOTAL_WITH_NOT_TESTABLE,
	TUBE_TOTAL_WITH_VERBAL_SCORE,
	MISSING_COMPONENT,
	MISSING_REASON;

	private static final EnumEntries<GcsIssueCode> entries = EnumEntriesKt.enumEntries(GcsIssueCode.values());

	public static EnumEntries<GcsIssueCode> getEntries() {
		return entries;
	}
}
