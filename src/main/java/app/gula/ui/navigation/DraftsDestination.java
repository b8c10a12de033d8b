package app.gula.ui.navigation;

import app.gula.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Single-instance destination; serializer() lazily creates the value once published, PUBLICATION
 * mode allowing duplicate work on a first-call race.
 */
@Serializable
public final class DraftsDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final DraftsDestination INSTANCE = new DraftsDestination();

    static {
        Lazy lazy;
        lazy = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ThemeKt$$ExternalSyntheticLambda0((byte) 14));
        $cachedSerializer$delegate = lazy;
    }

    @Override
    public final boolean equals(Object other) {
        // Any DraftsDestination is equal to any other, matching the fixed hash below.
        return this == other || (other instanceof DraftsDestination);
    }

    @Override
    public final int hashCode() {
        return -1916728834;
    }

    @Override
    public final String toString() {
        return "DraftsDestination";
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
}
