package app.gula.data

/**
 * The key a dictionary phrase is stored and matched under: trimmed, lowercased, and with every run
 * of whitespace made one space, so "  Chest   Pain" and "chest pain" share a key.
 */
fun String.phraseKey(): String = trim().lowercase().replace(Regex("\\s+"), " ")
