package app.gula.feature.scenarios

import android.os.SystemClock

/** Clock for the practice facade: milliseconds since boot (SystemClock.elapsedRealtime). */
internal val practiceClockNow: () -> Long = { SystemClock.elapsedRealtime() }
