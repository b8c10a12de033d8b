package app.gula.ui.components

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A moment as the device's date and time, e.g. "2026-12-16 18:21". */
fun dateTime(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(millis))

/** Words separated by whitespace; blank text has none. */
fun wordCount(text: String): Int = text.trim().split(Regex("\\s+")).count { it.isNotEmpty() }
