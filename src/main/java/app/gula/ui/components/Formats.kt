package app.gula.ui.components

/** Words separated by whitespace; blank text has none. */
fun wordCount(text: String): Int = text.trim().split(Regex("\\s+")).count { it.isNotEmpty() }
