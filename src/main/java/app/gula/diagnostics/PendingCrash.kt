package app.gula.diagnostics

/** A recorded crash and, when known, the timestamp of the matching process exit. */
data class PendingCrash(val text: String, val exitTimestamp: Long?)
