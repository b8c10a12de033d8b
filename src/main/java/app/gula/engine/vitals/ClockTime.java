/*
 * Immutable value for an hour and minute paired with its SourceSpan; equality and hashing cover
 * hour, minute and span in that order.
 */
package app.gula.engine.vitals;

import app.gula.engine.model.SourceSpan;

import java.util.Arrays;

/**
 * A clock time with its source span; prints as four digits, e.g. "0830".
 */
public final class ClockTime {
    public final int hour;
    public final int minute;
    public final SourceSpan span;

    /**
     * No range is checked: hour 8 and minute 5 print as "0805", but an hour of 123 with minute 5
     * prints as "12305", wider than four digits.
     */
    public ClockTime(int hour, int minute, SourceSpan span) {
        this.hour = hour;
        this.minute = minute;
        this.span = span;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClockTime)) {
            return false;
        }
        ClockTime clockTime = (ClockTime) o;
        if (hour != clockTime.hour) {
            return false;
        }
        if (minute != clockTime.minute) {
            return false;
        }
        // Because the span is compared, the same time read at two places in the text is not equal.
        return span.equals(clockTime.span);
    }

    @Override
    public final int hashCode() {
        int i = Integer.hashCode(hour) * 31;
        return (Integer.hashCode(minute) + i) * 31 + span.hashCode();
    }

    @Override
    public final String toString() {
        return String.format("%02d%02d", Arrays.copyOf(new Object[] { Integer.valueOf(hour), Integer.valueOf(minute) }, 2));
    }
}
