/*
 * Holds the four parts of one pack, a manifest plus lists of sections, quick reviews and section
 * facts. It gives them value semantics: equals, hashCode and toString each cover every field.
 */
package app.gula.engine.simplified;

import app.gula.engine.contracts.PackManifest;
import app.gula.engine.contracts.SimplifiedSection;

import java.util.ArrayList;

/**
 * The content of a simplified pack: its manifest, sections, quick reviews and facts.
 */
public final class SimplifiedPackContent {
    public final PackManifest manifest;
    public final ArrayList<SimplifiedSection> sections;
    public final ArrayList<QuickReview> quickReviews;
    public final ArrayList<SectionFacts> facts;

    /**
     * The lists are stored as given, not copied, so any later change a caller makes to them shows
     * up here and shifts equals and hashCode.
     */
    public SimplifiedPackContent(PackManifest manifest, ArrayList<SimplifiedSection> sections, ArrayList<QuickReview> quickReviews, ArrayList<SectionFacts> facts) {
        this.manifest = manifest;
        this.sections = sections;
        this.quickReviews = quickReviews;
        this.facts = facts;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SimplifiedPackContent) {
            SimplifiedPackContent content = (SimplifiedPackContent) o;
            // The lists must match element by element and in order, so the same sections in a
            // different order make two contents unequal.
            return manifest.equals(content.manifest) && sections.equals(content.sections)
                    && quickReviews.equals(content.quickReviews) && facts.equals(content.facts);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes ((manifest*31 + sections)*31 + quickReviews)*31 + facts; field hashes 1, 2, 3
        // and 4 give 31810.
        int result = manifest.hashCode() * 31;
        result = (sections.hashCode() + result) * 31;
        result = (quickReviews.hashCode() + result) * 31;
        return facts.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "SimplifiedPackContent(manifest=" + manifest + ", sections=" + sections + ", quickReviews="
                + quickReviews + ", facts=" + facts + ")";
    }
}
