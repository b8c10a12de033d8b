/*
 * equals, hashCode and toString all cover preference, adopt and why, while getKey uses only the
 * preference code and adopt.
 */
package app.gula.engine.style;

/**
 * A suggestion to turn one style preference on or off, with the reason for it.
 */
public final class StyleSuggestion {
    /**
     * Compared by reference in equals, so two suggestions match only when they hold the same
     * StylePreference instance.
     */
    public final StylePreference preference;
    public final boolean adopt;
    public final String why;

    public StyleSuggestion(StylePreference preference, boolean adopt, String why) {
        this.preference = preference;
        this.adopt = adopt;
        this.why = why;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StyleSuggestion)) {
            return false;
        }
        StyleSuggestion suggestion = (StyleSuggestion) o;
        if (preference != suggestion.preference) {
            return false;
        }
        if (adopt != suggestion.adopt) {
            return false;
        }
        return why.equals(suggestion.why);
    }

    /** Key of the form "code:on" or "code:off". */
    public final String getKey() {
        // Two suggestions for the same preference and direction share a key even when their
        // reasons differ, although equals tells them apart.
        return preference.getCode() + ":" + (adopt ? "on" : "off");
    }

    @Override
    public final int hashCode() {
        // Folds the fields with 31 as multiplier in the same order equals checks them: preference,
        // adopt, then why.
        int m = (preference.hashCode() * 31 + Boolean.hashCode(adopt)) * 31;
        return why.hashCode() + m;
    }

    @Override
    public final String toString() {
        return "StyleSuggestion(preference=" + preference + ", adopt=" + adopt + ", why=" + why + ")";
    }
}
