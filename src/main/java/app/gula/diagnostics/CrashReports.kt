package app.gula.diagnostics

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The last crash, kept on the phone.
 *
 * This overwrites on every crash: the file holds the LATEST crash, not a history.
 */
class CrashReports(
    directory: File,
    exitInfo: () -> ExitRecord?,
) {
    /** Reads the system's record of the previous process exit, or null when there is none. */
    val lastExit: () -> ExitRecord? = exitInfo
    val reportFile: File = File(directory, "last_crash.txt")
    val seenExitFile: File = File(directory, "last_crash_exit_seen.txt")

    /** Records every uncaught exception under [title], then hands it on to the previous default handler. */
    fun install(title: String) {
        // Read before replacing: read afterwards it would be this handler itself, and handing on
        // would call it again without end.
        val system = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            runCatching { record(title, thread.name, e) }
            // A failure inside record is swallowed above, so the previous handler still gets the
            // exception.
            system?.uncaughtException(thread, e)
        }
    }

    fun record(title: String, threadName: String, error: Throwable, at: Long = System.currentTimeMillis()) {
        reportFile.parentFile?.mkdirs()
        // Locale.US keeps the digits ASCII on any device; the time is in the device's default time
        // zone.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(at))
        val trace = buildString {
            // At most eight throwables of the cause chain, each seen only once.
            val seen = mutableSetOf<Throwable>()
            var t: Throwable? = error
            while (t != null && seen.size < 8 && seen.add(t)) {
                if (seen.size > 1) append("Caused by: ")
                append(t.javaClass.name).append('\n')
                val frames = t.stackTrace
                // At most 40 frames per throwable: 55 frames print 40, then "… 15 more".
                val printed = if (frames.size <= 40) frames.asList() else frames.copyOfRange(0, 40).asList()
                for (frame in printed) {
                    append("  at ${frame.className}.${frame.methodName}(${frame.fileName ?: "?"}:${frame.lineNumber})").append('\n')
                }
                if (frames.size > 40) append("  … ${frames.size - 40} more").append('\n')
                t = t.cause
            }
        }.trimEnd()
        reportFile.writeText("$title\nCrashed $time on thread \"$threadName\"\n$trace")
    }

    companion object {
        /** A native library file name, such as `libfoo.so`. */
        val LIBRARY = Regex(
            """(?<![A-Za-z0-9_.+-])lib[A-Za-z0-9_.+-]{1,60}\.so(?![A-Za-z0-9_])""",
        )
    }
}
