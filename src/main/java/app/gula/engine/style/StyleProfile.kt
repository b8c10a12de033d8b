package app.gula.engine.style

/**
 * The charting style preferences the user has opted into.
 *
 * Empty is the standard profile.
 */
data class StyleProfile(val preferences: Set<StylePreference>) {
    operator fun contains(preference: StylePreference): Boolean = preference in preferences

    companion object {
        /**
         * A static field, so Java callers read it without going through Companion.
         */
        @JvmField
        val STANDARD = StyleProfile(emptySet())
    }
}
