package app.gula.ui.navigation;

import app.gula.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Single-instance destination; the serializer is built lazily in PUBLICATION mode, so racing first
 * calls may each create one, but all see one published value.
 */
@Serializable
public final class AboutDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final AboutDestination INSTANCE = new AboutDestination();

    static {
        Lazy lazy;
        lazy = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ThemeKt$$ExternalSyntheticLambda0((byte) 10));
        $cachedSerializer$delegate = lazy;
    }

    @Override
    public final boolean equals(Object other) {
        // Any AboutDestination equals INSTANCE, matching the fixed hash below.
        return this == other || (other instanceof AboutDestination);
    }

    @Override
    public final int hashCode() {
        return -157242945;
    }

    @Override
    public final String toString() {
        return "AboutDestination";
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
}
