/*
 * Value holding one exit's reason code, status, timestamp and library list, with field-by-field
 * equals, hashCode and toString. A static block fills REASON_NAMES, which maps four integer reason
 * codes to readable descriptions. It also fills FAILURE_REASONS, a set of exactly those four
 * codes, so the two always agree on which codes are known.
 */
package app.gula.diagnostics;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

public final class ExitRecord {
    /**
     * Holds the same Integer objects used as REASON_NAMES keys, so any reason outside these four
     * is absent from the set.
     */
    public static final Set FAILURE_REASONS;
    public static final Map REASON_NAMES;
    public final int reason;
    public final int status;
    public final long timestamp;
    public final List libraries;

    public ExitRecord(int reason, int status, long timestamp, List libraries) {
        this.reason = reason;
        this.status = status;
        this.timestamp = timestamp;
        this.libraries = libraries;
    }

    public final String toString() {
        return "ExitRecord(reason=" + this.reason + ", status=" + this.status + ", timestamp=" + this.timestamp + ", libraries=" + this.libraries + ")";
    }

    public final int hashCode() {
        int result = Integer.hashCode(this.reason) * 31;
        result = (result + Integer.hashCode(this.status)) * 31;
        result = (result + Long.hashCode(this.timestamp)) * 31;
        // libraries is added after the last multiply by 31, so its hash carries weight 1 while
        // reason ends up multiplied by 31^3.
        return this.libraries.hashCode() + result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExitRecord)) {
            return false;
        }
        ExitRecord exitRecord = (ExitRecord) obj;
        // List.equals compares elements in order, so the same libraries listed in a different
        // order make two records unequal.
        return this.reason == exitRecord.reason && this.status == exitRecord.status && this.timestamp == exitRecord.timestamp && this.libraries.equals(exitRecord.libraries);
    }

    static {
        Pair[] pairs = new Pair[4];
        Integer crash = Integer.valueOf(4);
        pairs[0] = new Pair(crash, "crash in Kotlin/Java code");
        Integer nativeCrash = Integer.valueOf(5);
        pairs[1] = new Pair(nativeCrash, "crash in native code");
        Integer anr = Integer.valueOf(6);
        pairs[2] = new Pair(anr, "stopped responding (ANR)");
        Integer startFailure = Integer.valueOf(7);
        pairs[3] = new Pair(startFailure, "failed to start");
        REASON_NAMES = MapsKt.mapOf(pairs);
        FAILURE_REASONS = ArraysKt.toSet(new Integer[] {crash, nativeCrash, anr, startFailure});
    }
}
