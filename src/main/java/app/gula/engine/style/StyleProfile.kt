package app.gula.engine.style

/**
 * The charting style preferences the user has opted into.
 *
 * Empty is the standard profile.
 */
data class StyleProfile(val preferences: Set<StylePreference>) {
    operator fun contains(preference: StylePreference): Boolean = preference in preferences

    /** [text] in this profile's written forms. */
    fun rewrite(text: String): String = preferences.flatMap { it.substitutions }
        .fold(text) { out, rule -> rule.from.replace(out, rule.to) }

    companion object {
        /**
         * A static field, so Java callers read it without going through Companion.
         */
        @JvmField
        val STANDARD = StyleProfile(emptySet())

        /** The profile of the preference codes stored in settings; unknown codes are ignored. */
        fun ofCodes(codes: Set<String>) = StyleProfile(StylePreference.entries.filter { it.code in codes }.toSet())
    }
}
