package app.gula.engine.review

/** Gives each item a key of its own: the base key and its occurrence number. */
fun <T> keyed(
    items: List<T>,
    key: (T) -> String,
): List<Pair<T, String>> {
    val seen = linkedMapOf<String, Int>()
    // Repeated keys are numbered by occurrence: keys a, b, a become a#0, b#0, a#1.
    return items.map { item ->
        val base = key(item)
        val index = seen.getOrDefault(base, 0)
        seen[base] = index + 1
        item to "$base#$index"
    }
}
