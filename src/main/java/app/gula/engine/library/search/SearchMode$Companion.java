/*
 * Returns the SearchMode serializer from the enum's lazy delegate, which builds it once on first
 * call.
 */
package app.gula.engine.library.search;

import kotlinx.serialization.KSerializer;

public final class SearchMode$Companion {
    public final KSerializer serializer() {
        return (KSerializer) SearchMode.$cachedSerializer$delegate.getValue();
    }
}
