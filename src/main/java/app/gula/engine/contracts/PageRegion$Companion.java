package app.gula.engine.contracts;

import kotlinx.serialization.KSerializer;

public final class PageRegion$Companion {
    /**
     * Returns the singleton directly, with no lazy value as the enums use.
     */
    public final KSerializer serializer() {
        return PageRegion$$serializer.INSTANCE;
    }
}
